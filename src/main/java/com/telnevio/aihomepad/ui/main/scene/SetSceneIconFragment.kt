/*
 * Shows a four-column grid of scene icons in a pop-up fragment and lets the user pick one as the
 * scene type. Tapping an icon moves the selection background onto it and stores its GHSceneType in
 * sceneType. Pressing the toolbar action emits that value on SceneSubjects.sceneSubject, then
 * calls notifyTopFragment. If no icon was tapped, the default Other is emitted.
 */
package com.telnevio.aihomepad.ui.main.scene

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.model.GHSceneType
import com.telnevio.aihomepad.ui.base.BasePopFragment
import unnamed.DeviceIconMapper
import unnamed.SceneSubjects

class SetSceneIconFragment : BasePopFragment() {
    @BindView(R.id.icons_grid_layout)
    lateinit var gridView: RecyclerView

    /**
     * Holds the one highlighted view so the next tap can clear its background; it is null until
     * the first tap.
     */
    var selectedIconView: ImageView? = null

    var sceneType = GHSceneType.Other

    /**
     * The grid follows this order. With four columns, the 10 entries form rows of 4, 4 and 2, so
     * Read and Other share the last row.
     */
    private val sceneIcons = listOf(
        GHSceneType.AtHome,
        GHSceneType.OffHome,
        GHSceneType.Sleep,
        GHSceneType.Meeting,
        GHSceneType.Food,
        GHSceneType.Media,
        GHSceneType.GetUp,
        GHSceneType.Play,
        GHSceneType.Read,
        GHSceneType.Other
    )

    override fun getToolbarResId(): Int {
        return R.layout.activity_set_scene_icon
    }

    override fun initViews(bundle: Bundle?) {
        setSubtitle(R.string.save)
        setTitle(R.string.customize_scene)

        val layoutManager = GridLayoutManager(context, 4)
        gridView.layoutManager = layoutManager

        val iconAdapter = IconAdapter(sceneIcons) { iconView, icon ->
            selectedIconView?.background = null
            iconView.background = service.getDrawable(R.drawable.img_selected_bg)
            selectedIconView = iconView
            sceneType = icon
        }

        gridView.adapter = iconAdapter
    }

    override fun onActionClicked() {
        // Subscribers of sceneSubject receive the choice before notifyTopFragment runs.
        SceneSubjects.sceneSubject.onNext(sceneType)
        notifyTopFragment()
    }

    class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.scene_icon_item)
    }

    class IconAdapter(
        private val icons: List<GHSceneType>,
        private val listener: IconSelectListener
    ) : RecyclerView.Adapter<IconViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
            return IconViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scene_icon, parent, false))
        }

        override fun getItemCount(): Int {
            return icons.size
        }

        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            if (position < icons.size) {
                holder.iconView.setImageResource(DeviceIconMapper.getSceneIcon(icons[position]))

                // The listener gets this holder's own ImageView, which is the view whose
                // background the fragment then changes.
                holder.itemView.setOnClickListener {
                    listener.onIconSelected(holder.iconView, icons[position])
                }
            }
        }
    }

    /**
     * Declared as a fun interface so initViews can pass a lambda in its place.
     */
    fun interface IconSelectListener {
        fun onIconSelected(view: ImageView, icon: GHSceneType)
    }
}
