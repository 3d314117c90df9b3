/*
 * Shows the scene list in a pull-to-refresh RecyclerView and routes taps either to running a scene
 * or to a SceneInfoFragment editor. Each autoRefresh call, from initViews or onResume, fires the
 * refresh listener, which calls loadScenes. The load result switches between the empty view and
 * the add button and replaces the adapter's rows. SceneAdapter binds the rows and passes
 * control-button and row clicks back to the fragment through SceneClickListener. initViews must
 * create the adapter before any load result arrives, because the success handler reads it with !!.
 */
package com.telnevio.aihome.ui.scene

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.google.gson.GsonBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHScene
import com.telnevio.aihomepad.ui.base.BasePopFragment
import com.telnevio.aihomepad.ui.main.scene.SceneInfoFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Action
import unnamed.DeviceIconMapper
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class SceneListFragment : BasePopFragment() {
    @BindView(R.id.recycle_view)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.layout_new_scene)
    lateinit var mAddBtn: View
    @BindView(R.id.btn_new_scene_bak)
    lateinit var mAddBtn1: View

    @BindView(R.id.layout_refresh)
    lateinit var layoutRefresh: SmartRefreshLayout

    @BindView(R.id.layout_empty)
    lateinit var mEmptyView: View

    /**
     * Null until initViews assigns it; loadScenes pushes each new result into it.
     */
    private var adapter: SceneAdapter? = null

    /**
     * Both add buttons open SceneInfoFragment with "fun" set to "new"; nothing happens while
     * BuildConfig.Local is set.
     */
    @OnClick(R.id.layout_new_scene, R.id.btn_new_scene_bak)
    fun onClickListener(view: View) {
        if (BuildConfig.Local) return

        val bundle = Bundle()
        bundle.putString("fun", "new")
        val fragment: BasePopFragment = SceneInfoFragment()
        fragment.withArguments(bundle)
        addFragment(fragment, true)
    }

    override fun getToolbarResId(): Int {
        return R.layout.activity_scene_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Runs the refresh listener, and so loadScenes, on every resume, not only after the first
        // creation.
        layoutRefresh.autoRefresh()
    }

    private fun loadScenes() {
        // When service is null, no request is made.
        service?.let {
            // bindToLifecycle ties the subscription to this fragment's lifecycle; the source is
            // subscribed on the io scheduler and the results are handled on the main thread.
            it.observeScenes(GHBoolEnum.No).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Consumer<Array<GHScene>> {
                    override fun accept(scenes: Array<GHScene>) {
                        // Results can arrive after the fragment is detached, so each of the three
                        // handlers returns early when isAdded is false and leaves the views
                        // untouched.
                        if (!isAdded) {
                            return
                        }
                        // An empty array shows the empty view and hides the header add button;
                        // mAddBtn1 is only changed in the Local branch below.
                        if (scenes.isEmpty()) {
                            mEmptyView.visibility = View.VISIBLE
                            mAddBtn.visibility = View.GONE
                        } else {
                            mEmptyView.visibility = View.GONE
                            mAddBtn.visibility = View.VISIBLE
                        }
                        // Under BuildConfig.Local both add buttons are hidden whatever the result
                        // is, which matches the early returns in onClickListener and onEdit.
                        if (BuildConfig.Local) {
                            mAddBtn.visibility = View.GONE
                            mAddBtn1.visibility = View.GONE
                        }

                        // The refresh spinner is not stopped here; the completion or error handler
                        // calls finishRefresh.
                        adapter!!.setScenes(scenes)
                    }
                }, object : Consumer<Throwable?> {
                    override fun accept(e: Throwable?) {
                        if (!isAdded) {
                            return
                        }
                        layoutRefresh.finishRefresh()
                        showToast(e!!.message)
                    }
                }, object : Action {
                    override fun run() {
                        if (!isAdded) {
                            return
                        }
                        layoutRefresh.finishRefresh()
                    }
                })
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        setTitle(R.string.my_scene)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        mRecyclerView.layoutManager = linearLayoutManager
        // The anonymous listener captures this fragment, so row actions can call showProgress,
        // showToast and addFragment.
        val adapter = SceneAdapter(object : SceneClickListener {
            override fun onControl(scene: GHScene?) {
                if (scene == null) {
                    return
                }
                // showProgress on subscribe is paired with hideProgress in both onError and
                // onComplete, so either terminal event dismisses the progress indicator.
                scene.controlScene().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Unit?> {
                        override fun onSubscribe(d: Disposable?) {
                            showProgress()
                        }

                        override fun onNext(value: Unit?) {}
                        override fun onError(e: Throwable?) {
                            hideProgress()
                            showToast(e!!.message)
                        }

                        override fun onComplete() {
                            hideProgress()
                        }
                    })
            }

            override fun onEdit(scene: GHScene?) {
                if (BuildConfig.Local) return

                val bundle = Bundle()
                bundle.putString("fun", "modify")
                // serializeNulls writes the scene's null fields as explicit JSON nulls under the
                // "Scene" key, next to "fun" = "modify"; a null scene becomes the string "null".
                val gsonBuilder = GsonBuilder()
                gsonBuilder.serializeNulls()
                val gson = gsonBuilder.create();
                bundle.putString("Scene", gson.toJson(scene))
                val fragment: BasePopFragment = SceneInfoFragment()
                fragment.withArguments(bundle)
                addFragment(fragment, true)
            }
        })

        this.adapter = adapter
        mRecyclerView.adapter = adapter

        layoutRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadScenes()
            }
        })

        // The first load happens here, after the listener has been attached.
        layoutRefresh.autoRefresh()
    }

    /**
     * SceneAdapter calls onControl from a row's control text and onEdit from a tap on the row
     * itself.
     */
    interface SceneClickListener {
        fun onControl(scene: GHScene?)

        fun onEdit(scene: GHScene?)
    }

    /**
     * Looks up the four row views once per inflated item, so binding only has to set values.
     */
    inner class SceneViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val itemLayout: LinearLayout = itemView.findViewById(R.id.item_layout) as LinearLayout
        val nameView: TextView = itemView.findViewById(R.id.name_scene) as TextView
        val iconView: ImageView = itemView.findViewById(R.id.icon_scene) as ImageView
        val controlView: TextView = itemView.findViewById(R.id.control_scene) as TextView

    }

    inner class SceneAdapter(listener: SceneClickListener?) :
        RecyclerView.Adapter<SceneViewHolder>() {
        /**
         * The elements are nullable, but setScenes only inserts non-null GHScene values.
         */
        val scenes: MutableList<GHScene?> = ArrayList()
        private var listener: SceneClickListener? = listener

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SceneViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_scene_list, parent, false)
            return SceneViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: SceneViewHolder,
            position: Int
        ) {
            if (position < scenes.size) {
                val scene = scenes[position]

                if (scene == null) {
                    return
                }

                holder.itemLayout.visibility = View.VISIBLE
                holder.nameView.text = scene.name
                // DeviceIconMapper turns the scene's icon value into a drawable resource id.
                holder.iconView.setImageResource(DeviceIconMapper.getSceneIcon(scene.icon))

                // The click listeners are replaced on every bind, so a recycled holder acts on the
                // scene now at its position rather than the one it was first bound to.
                holder.controlView.setOnClickListener {
                    val clickListener = listener
                    clickListener?.onControl(scene)
                }

                holder.itemView.setOnClickListener {
                    val clickListener = listener
                    clickListener?.onEdit(scene)
                }
            } else {
                holder.itemLayout.visibility = View.INVISIBLE
            }
        }

        override fun getItemCount(): Int {
            return scenes.size
        }

        /**
         * Replaces the whole list instead of merging, then redraws all rows with
         * notifyDataSetChanged; an empty array clears the list.
         */
        fun setScenes(datas: Array<GHScene>) {
            scenes.clear()
            val list = datas.toList()
            scenes.addAll(list)
            notifyDataSetChanged()
        }
    }
}
