/*
 * Pages full screen through a list of picture strings passed in the "Content" extra, one
 * ImageFragment per page, starting at the "SelectedIndex" extra or 0. The title shows the fixed
 * album label plus a 1-based position counter, which the page-change listener keeps current
 * through currentIndex.
 */
package com.quadelia.zys.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quadelia.zys.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PictureSlideActivity extends FragmentActivity {
    @InjectView(R.id.tv_title)
    protected TextView tvTitle;
    @InjectView(R.id.viewpager)
    protected ViewPager viewPager;

    private String title;
    private List<String> pictureList;
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_slide);
        ButterKnife.inject(this);
        //初始化数据
        title = "相册";
        // The extra is cast to ArrayList<String>, and the adapter's count and pages all read this
        // list.
        pictureList = (ArrayList<String>)getIntent().getSerializableExtra("Content");
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // 每一页由ImageFragment显示
                return ImageFragment.newInstance(pictureList.get(position));
            }

            @Override
            public int getCount() {
                //相册的图片数量
                return pictureList.size();
            }
            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
                // is notified of a change.
                return POSITION_NONE;
            }
        });
        currentIndex = getIntent().getIntExtra("SelectedIndex", 0);
        // The listener is attached only after this jump, so the opening page does not trigger it;
        // the updateTitle call at the end covers that page.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 根据ViewPager里面图片的切换情况，切换相册标题
                currentIndex = position;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updateTitle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the analytics agent in pairs, following the activity's
        // lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void updateTitle() {
        // For example, currentIndex 2 with five pictures gives " (3/5)".
        String pageCounter = " (" + (currentIndex + 1) + "/" + pictureList.size() + ")";
        tvTitle.setText(title + pageCounter);
    }

    @OnClick(R.id.iv_close)
    protected void onClickClose() {
        finish();
    }
}
