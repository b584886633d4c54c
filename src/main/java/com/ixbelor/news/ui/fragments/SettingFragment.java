/*
 * Settings tab that wires four text entries to the screens they open. onCreateView makes this
 * fragment the click listener of each entry. onClick maps the clicked id to its screen and opens
 * it through showActivity with no transfer data.
 */
package com.ixbelor.news.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jsecode.library.ui.base.BaseFragment;
import com.ixbelor.news.R;
import com.ixbelor.news.ui.activities.AboutActivity;
import com.ixbelor.news.ui.activities.ChangePwdActivity;
import com.ixbelor.news.ui.activities.PushSettingActivity;
import com.ixbelor.news.ui.activities.TextSizeActivity;

/**
 * Home's settings tab: one entry for each settings screen, which nothing else opens.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to container itself.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Each id must exist in fragment_setting, or findViewById returns null and setting the
        // listener throws.
        for (int id : new int[]{R.id.tv_text_size, R.id.tv_push_setting, R.id.tv_change_pwd, R.id.tv_about}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the four ids registered above reach here. Any other id falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_text_size:
                showActivity(TextSizeActivity.class);
                break;
            case R.id.tv_push_setting:
                showActivity(PushSettingActivity.class);
                break;
            case R.id.tv_change_pwd:
                showActivity(ChangePwdActivity.class);
                break;
            case R.id.tv_about:
                showActivity(AboutActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Nothing to load: the entries are static.
    }
}
