/*
 * Screen where the user writes a question of up to 140 characters, attaches up to nine pictures
 * for the content item named by the "content_id" extra, and submits it through
 * QuestionAddPresenter. The presenter reports back through showLoading, dismissLoading, onSuccess
 * and onFailure. Picked paths live in selectedImagePathList, and the grid adapter receives a copy
 * with an extra trailing empty entry that serves as the add tile. A self-removing layout listener
 * sizes the grid columns after the first layout and again after rotation. finish is overridden so
 * the user must confirm before unsaved text or pictures are discarded.
 */
package com.quadelia.zys.view.impl;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.quadelia.zys.R;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.util.StringUtil;
import com.quadelia.zys.support.util.ToastUtil;
import com.quadelia.zys.support.widget.keyboard.EmoticonsKeyBoardWindow;
import com.quadelia.zys.view.IQuestionAddView;
import com.quadelia.zys.view.adapter.QuestionImageAdapter;
import com.quadelia.zys.view.presenter.LoadingPresenter;
import com.quadelia.zys.view.presenter.QuestionAddPresenter;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 添加问题页面
 */
public class QuestionAddActivity extends BaseActivity implements IQuestionAddView {
    private static final int REQUEST_IMAGE = 1;

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_question_text)
    EditText etQuestionText;
    @InjectView(R.id.gv_pictures)
    GridView gvPictures;
    @InjectView(R.id.ll_root_view)
    LinearLayout llRootView;
    @InjectView(R.id.tv_text_count)
    TextView tvTextCount;
    @InjectView(R.id.ebw_keyboard)
    EmoticonsKeyBoardWindow keyBoardWindow;

    private QuestionImageAdapter adapter;
    private QuestionAddPresenter questionAddPresenter;
    private LoadingPresenter loadingPresenter;
    /**
     * Stays null until the image picker first returns RESULT_OK, so readers guard it with
     * ListUtil.isEmpty or a null check.
     */
    private ArrayList<String> selectedImagePathList;        // 已选择的图片路径列表
    private long contentId;                                 // 内容id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_add);
        ButterKnife.inject(this);

        // A missing extra reads as 0, so both an absent id and a non-positive id close the screen.
        // At this point the text is empty and the path list is null, so the overridden finish
        // closes without asking.
        contentId = getIntent().getLongExtra("content_id", 0);
        if (contentId <= 0) {
            ToastUtil.toast(this, "数据异常");
            finish();
            return;
        }

        questionAddPresenter = new QuestionAddPresenter(this, getCacheDir().getPath());
        loadingPresenter = new LoadingPresenter(this);
        tvTitle.setText("发问题");
        adapter = new QuestionImageAdapter(this);
        gvPictures.setAdapter(adapter);

        // 设置图片栏每个元素的宽度
        gvPictures.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // 图片栏点击添加图片或删除图片
        gvPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid item is the add tile, so tapping it opens the picker. Any other
                // position is also an index into selectedImagePathList. For example, with three
                // picks the grid holds four items: position 3 opens the picker, and positions 0 to
                // 2 ask to delete that picture.
                if (ListUtil.isLastOne(adapter.getCount(), position))
                    onClickPicture();
                else
                    onDeleteSelectedImages(position);
            }
        });

        // Binds the emoticon keyboard to the question box so that onClickEmoji can toggle it.
        keyBoardWindow.setView(this, etQuestionText);
    }

    // 设备旋转时，重新调整图片栏
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The listener removes itself after each run, so it is registered again here to resize the
        // columns for the new width.
        gvPictures.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    // 有未提交的输入时，退出前进行提示
    @Override
    public void finish() {
        // onSuccess clears both the text and the list before calling this, so a successful submit
        // closes without the prompt.
        if (!StringUtil.isEmpty(etQuestionText.getText().toString()) || !ListUtil.isEmpty(selectedImagePathList)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确定？");
            builder.setMessage("您的输入将会消失，确定操作吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calls the base finish directly; calling the override instead would run this
                    // check again and reopen the dialog.
                    QuestionAddActivity.super.finish();
                }
            });
            builder.setNegativeButton("取消", null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // getButton returns the buttons only after show() has built the dialog, which is why
            // they are styled at this point.
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(0xff00b9ff);
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(0xff00b9ff);
        } else
            super.finish();
    }

    // 返回、完成、添加图片、添加表情
    @OnClick(R.id.ib_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.ib_done)
    public void onClickDone() {
        String content = etQuestionText.getText().toString();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.toast(this, "请填写问题内容");
            etQuestionText.requestFocus();
            return;
        }

        int length = content.length();
        // content.length() counts the same characters the counter label shows, so text with 141
        // characters is rejected here even though the label reads 141/140.
        if (length < 1 || length > 140) {
            ToastUtil.toast(this, "问题内容最多为140个字符");
            return;
        }

        // selectedImagePathList is null when no pictures were ever picked.
        questionAddPresenter.addQuestion(contentId, content, selectedImagePathList);
    }

    @OnClick(R.id.ib_picture)
    public void onClickPicture() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);      // 多选模式
        // Passing the current picks as preselected means the picker returns the whole new
        // selection, and onActivityResult replaces the list with it instead of appending.
        if (!ListUtil.isEmpty(selectedImagePathList))
            intent.putExtra("default_list", selectedImagePathList);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @OnClick(R.id.ib_emoji)
    public void onClickEmoji () {
        keyBoardWindow.showOrHide();
    }

    // 实时显示文字的个数
    @OnTextChanged(R.id.et_question_text)
    public void afterTextChanged(Editable text) {
        // Shows the current length against the limit checked in onClickDone, for example "12/140".
        tvTextCount.setText(String.format("%d/140", text.length()));
    }

    // 删除指定图片
    public void onDeleteSelectedImages(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要移除该图片？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list and the adapter are updated at the same index so that grid positions
                // keep matching list indices. The add tile never reaches this method, so position
                // is always within the list.
                selectedImagePathList.remove(position);
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(0xff00b9ff);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(0xff00b9ff);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Replaces the previous selection as a whole, which matches the preselected list sent
            // in onClickPicture.
            selectedImagePathList = data.getStringArrayListExtra("select_result");
            // The trailing empty entry is added to a copy so that selectedImagePathList holds only
            // real paths for submission and for the unsaved-input check.
            List<String> list = new ArrayList<>(selectedImagePathList);
            list.add("");       // 添加图片栏最后一个待添加图片的空字符串
            adapter.setData(list);
        }
    }

    @Override
    public void onFailure() {
        ToastUtil.toast(this, "添加问题失败，请重试");
    }

    @Override
    public void showLoading() {
        loadingPresenter.showWithMessage("正在提交问题...");
    }

    @Override
    public void dismissLoading() {
        loadingPresenter.dismiss();
    }

    @Override
    public void onSuccess() {
        ToastUtil.toast(this, "添加问题成功");
        // Emptying both inputs first lets the overridden finish close the screen without asking
        // for confirmation.
        etQuestionText.setText("");
        if (selectedImagePathList != null)
            selectedImagePathList.clear();
        finish();
    }

    // 图片栏GridView的GlobalLayoutListener，用于设置图片栏每个元素的宽度
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            int width = gvPictures.getWidth();
            int desireSize = getResources().getDimensionPixelOffset(R.dimen.image_size);
            // Fits as many columns as full image_size widths allow, then shares the leftover space
            // among them. For example, with a width of 1080, image_size 240 and space_size 20,
            // there are 4 columns, each (1080 - 60) / 4 = 255 wide.
            int columnCount = width / desireSize;
            int columnSpace = getResources().getDimensionPixelOffset(R.dimen.space_size);
            int columnWidth = (width - columnSpace * (columnCount - 1)) / columnCount;
            adapter.setItemWidth(columnWidth);

            // Unregisters after one run; the method was renamed in Jelly Bean, so older versions
            // use the old name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                gvPictures.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                gvPictures.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };
}
