/*
 * Lets the user choose among three text sizes: large, normal and small. init reads the stored
 * choice from the default shared preferences and checks the matching option. A tap checks the
 * tapped option, stores its size constant under PrefersKey.TEXT_SIZE, reports RESULT_OK and closes
 * the screen.
 */
package com.ixbelor.news.ui.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.ixbelor.news.R;
import com.ixbelor.news.global.Constants;
import com.ixbelor.news.global.PrefersKey;

/**
 * 字体大小
 */
public class TextSizeActivity extends BaseActivity {

    @BindView(R.id.tv_large)
    TextView mTvLarge;
    @BindView(R.id.tv_normal)
    TextView mTvNormal;
    @BindView(R.id.tv_small)
    TextView mTvSmall;

    TextView[] tvs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_size);
        ButterKnife.bind(this);
        init();
    }

    void init() {
        setTitle("字体大小");

        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        // update walks this array, so it has to exist before the first update call below.
        tvs = new TextView[]{mTvLarge, mTvNormal, mTvSmall};

        // An absent preference reads as TEXT_SIZE_NORMAL, so a first visit shows normal checked.
        int textSize = SharedPreferencesHelper.getDefaultInstance(mContext).getInt(PrefersKey.TEXT_SIZE, Constants.TEXT_SIZE_NORMAL);
        switch (textSize) {
            case Constants.TEXT_SIZE_LARGE:
                update(mTvLarge);
                break;
            case Constants.TEXT_SIZE_NORMAL:
                update(mTvNormal);
                break;
            case Constants.TEXT_SIZE_SMALL:
                update(mTvSmall);
                break;
            // A stored value matching none of the three constants leaves every option unchecked.
            default:
                break;
        }

    }

    @OnClick({R.id.tv_large, R.id.tv_normal, R.id.tv_small})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_large:
                update(mTvLarge);
                SharedPreferencesHelper.getDefaultInstance(this).putInt(PrefersKey.TEXT_SIZE, Constants.TEXT_SIZE_LARGE);
                break;
            case R.id.tv_normal:
                update(mTvNormal);
                SharedPreferencesHelper.getDefaultInstance(this).putInt(PrefersKey.TEXT_SIZE, Constants.TEXT_SIZE_NORMAL);
                break;
            case R.id.tv_small:
                update(mTvSmall);
                SharedPreferencesHelper.getDefaultInstance(this).putInt(PrefersKey.TEXT_SIZE, Constants.TEXT_SIZE_SMALL);
                break;
            default:
                break;
        }
        // RESULT_OK is set on every path through the switch before the screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Marks the chosen option by putting the check drawable at the right end of its text and
     * removing any drawable from the other two; views are compared by reference.
     */
    void update(TextView textView) {
        Drawable imgChecked = getResources().getDrawable(R.mipmap.ico_zitidaxiao_xuanzhong);
        for (TextView tv : tvs) {
            if (tv == textView)
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, imgChecked, null);
            else
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


    }
}
