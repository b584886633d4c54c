/*
 * Shows the About screen. onCreate sets the layout, binds views through ButterKnife, then init
 * sets the title, a white toolbar and the app version text. Tapping tel opens the dialer with the
 * shown number, while taps on email, wechat or qq do nothing. Long-pressing any of the four copies
 * its shown text to the clipboard and shows a toast.
 */
package com.ixbelor.news.ui.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.jsecode.library.utils.PackageUtils;
import com.ixbelor.news.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tel)
    TextView mTel;
    @BindView(R.id.tv_about)
    TextView mTvAbout;
    @BindView(R.id.email)
    TextView mEmail;
    @BindView(R.id.wechat)
    TextView mWechat;
    @BindView(R.id.qq)
    TextView mQq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Binding must come before init, because init writes to mTvVersion, which is null until
        // bound.
        ButterKnife.bind(this);

        init();

    }

    void init() {
        setTitle("关于");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));

        String verison = PackageUtils.appVersion(this);
        mTvVersion.setText("当前版本：" + verison);
    }

    @OnClick({R.id.email, R.id.wechat, R.id.tel, R.id.qq})
    public void onViewClicked(View view) {
        // Only tel has a case; clicks on email, wechat and qq reach this switch and match nothing.
        switch (view.getId()) {
            case R.id.tel:
                // ACTION_DIAL opens the dialer prefilled with "tel:" plus whatever mTel shows; it
                // does not place the call.
                Intent call = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + mTel.getText().toString()));
                call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //在新任务中打开拨号界面
                startActivity(call);
                break;
        }
    }

    @OnLongClick({R.id.email, R.id.wechat, R.id.tel, R.id.qq})
    public boolean onViewLongClicked(View v) {
        switch (v.getId()) {
            case R.id.qq:
                onClickCopy(mQq.getText().toString());
                break;
            case R.id.wechat:
                onClickCopy(mWechat.getText().toString());
                break;
            case R.id.email:
                onClickCopy(mEmail.getText().toString());
                break;
            case R.id.tel:
                onClickCopy(mTel.getText().toString());
                break;
        }
        // Always returns true, even for an id with no case, so every long press is consumed and no
        // click follows it.
        return true;
    }

    /**
     * Puts the given text on the system clipboard and toasts it prefixed with the copied-message
     * label; an empty string is copied and shown as is.
     */
    public void onClickCopy(String msg)
    {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(msg);//把字符串复制到粘贴板上
        toast("已经复制：" + msg);
    }
}
