/*
 * Supplies a shared top bar for activities built on BaseActivity. It inflates layout_base_top and
 * exposes the title, subtitle, save and side icon views for subclasses to fill. The left icon
 * calls onBackPressed, while the right icon, subtitle and save text all go to
 * onRightActionClicked, which subclasses override to act.
 */
package com.telnevio.aihomepad.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnevio.aihomehd.pro.R;

@SuppressLint("Registered")
public class BaseTopActivity extends BaseActivity {
    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(R.id.image_right)
    public ImageView imageRight;
    @BindView(R.id.image_left)
    public ImageView imageLeft;
    @BindView(R.id.text_subtitle)
    public TextView textSubtitle;
    @BindView(R.id.text_save)
    public TextView textSave;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    /**
     * Takes a literal string, and changes the title colour and the back icon together so both use
     * the same dark variant.
     */
    public void showBlackTitle(String title) { //显示black标题栏的样式
        textTitle.setText(title);
        textTitle.setTextColor(getColor(R.color.black_text_color)); //改变文字颜色
        imageLeft.setImageResource(R.mipmap.ic_back_black);   //改变返回图标
    }

    /**
     * Takes a string resource id rather than a String, because TextView.setText(int) resolves the
     * id to text.
     */
    public void showWhiteTitle(int title) { //显示white标题栏的样式
        textTitle.setText(title);
        textTitle.setTextColor(getColor(R.color.white_text_color));
        imageLeft.setImageResource(R.mipmap.ic_back_white);
    }

    /**
     * Empty here, so the three right-side views do nothing until a subclass overrides this.
     */
    public void onRightActionClicked() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_top;
    }

    @Override
    public int getToolbarResId() {
        return 0;
    }

    @OnClick({R.id.image_right, R.id.image_left, R.id.text_subtitle, R.id.text_save})
    public void onTopViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_right:
            case R.id.text_subtitle:
            case R.id.text_save:
                onRightActionClicked();
                break;
            case R.id.image_left:
                onBackPressed();
                break;
        }
    }
}
