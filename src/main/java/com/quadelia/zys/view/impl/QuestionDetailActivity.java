/*
 * Shows one question above its comments. The question is drawn by a QuestionDetailView added as
 * the non-selectable header of lvComment, and the comments come through commentAdapter. Taps from
 * the header, the comment rows and the bottom bar become calls on QuestionDetailPresenter. The
 * presenter answers through the IQuestionDetailView callbacks here, which update the header or the
 * adapter, or show a toast. Most actions that change data first check UserCache and send a
 * logged-out user to the login page. The question field starts as the intent extra and is replaced
 * each time a detail query succeeds.
 */
package com.quadelia.zys.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quadelia.zys.R;
import com.quadelia.zys.business.model.product.CommentEntity;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.business.model.product.ResponseCommentLike;
import com.quadelia.zys.business.model.product.ResponseQuestionDetail;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.DataAdapter;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.util.StringUtil;
import com.quadelia.zys.support.util.ToastUtil;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.support.widget.keyboard.EmoticonsKeyBoardWindow;
import com.quadelia.zys.view.IQuestionDetailView;
import com.quadelia.zys.view.adapter.CommentViewCreator;
import com.quadelia.zys.view.presenter.AlertPresenter;
import com.quadelia.zys.view.presenter.LoadingPresenter;
import com.quadelia.zys.view.presenter.QuestionDetailPresenter;

public class QuestionDetailActivity extends BaseActivity implements IQuestionDetailView,
        LoadMoreListView.OnLoadMoreListener, QuestionDetailView.OnQuestionDetailListener,
        CommentViewCreator.OnCommentViewListener {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv_comment)
    LoadMoreListView lvComment;
    @InjectView(R.id.ll_input)
    LinearLayout llInput;
    @InjectView(R.id.btn_login)
    Button btnLogin;
    @InjectView(R.id.et_comment)
    EditText etComment;
    @InjectView(R.id.fl_bottom)
    FrameLayout flBottom;
    @InjectView(R.id.rl_root_view)
    View rootView;
    @InjectView(R.id.ebw_keyboard)
    EmoticonsKeyBoardWindow keyBoardWindow;

    /**
     * Backs lvComment; onLikeCommentSuccessful and onDeleteCommentSuccessful index into it by
     * position.
     */
    private DataAdapter<CommentEntity> commentAdapter;

    private QuestionDetailPresenter questionDetailPresenter;
    private LoadingPresenter loadingPresenter;

    /**
     * Starts as the intent extra and is replaced by each successful detail query; its imgtextid
     * keys the add-comment and like calls.
     */
    private QuestionEntity question;
    private QuestionDetailView questionDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a QuestionEntity under "question_detail". The presenter is built
        // from its id before any view exists.
        question = getIntent().getParcelableExtra("question_detail");
        questionDetailPresenter = new QuestionDetailPresenter(this, question.id);
        loadingPresenter = new LoadingPresenter(this);

        setContentView(R.layout.activity_question_detail);
        // inject needs the content view already set, and initView below depends on the injected
        // fields.
        ButterKnife.inject(this);

        tvTitle.setText("问题");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, not once in onCreate, so returning from the login page swaps
        // the login button for the input row.
        if (UserCache.instance().isLogin()) {
            btnLogin.setVisibility(View.GONE);
            llInput.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setVisibility(View.VISIBLE);
            llInput.setVisibility(View.GONE);
        }
    }

    private void initView() {
        questionDetailView = new QuestionDetailView(this);
        questionDetailView.setListener(this);
        questionDetailView.loadData(question);
        // The header is added before setAdapter, the order older ListView versions require;
        // passing false keeps the header row from being selectable.
        lvComment.addHeaderView(questionDetailView, null, false);

        commentAdapter = new DataAdapter<>(this, new CommentViewCreator(this));
        lvComment.setAdapter(commentAdapter);
        lvComment.setOnLoadMoreListener(this);

        // Both requests start here, and each answers through its own callback below.
        questionDetailPresenter.queryQuestionDetail();
        questionDetailPresenter.loadFirstPageCommentList();

        keyBoardWindow.setView(this, etComment);
    }

    @OnClick(R.id.ib_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.btn_login)
    public void onClickLogin() {
        AlertPresenter.gotoLoginPage();
    }

    @OnClick(R.id.ib_send)
    public void onClickSendComment() {
        String comment = etComment.getText().toString();
        // Empty text is refused first, then anything over 140 characters, so 140 characters are
        // sent and 141 are not.
        if (StringUtil.isEmpty(comment)) {
            ToastUtil.toast(this, "评论内容不能为空！");
        } else if (comment.length() < 1 || comment.length() > 140) {
            ToastUtil.toast(this, "问题内容最多为140个字符");
        } else {
            questionDetailPresenter.addComment(question.imgtextid, comment);
        }

    }

    @OnClick(R.id.ib_emoji)
    public void onClickEmoji() {
        keyBoardWindow.showOrHide();
    }

    @Override
    public void onQueryCommentListFailure() {

    }

    @Override
    public void onQueryCommentListSuccess() {
        lvComment.setState(questionDetailPresenter.noMoreData()
                ? LoadMoreListView.STATE_NO_MORE : LoadMoreListView.STATE_IDLE);
        if (ListUtil.isEmpty(questionDetailPresenter.getCommentList())) {
            lvComment.setEmptyText("快参加讨论吧");
        }
        // The presenter owns the paged list and the adapter gets the whole list each time, so
        // first-page and next-page loads share this path.
        commentAdapter.setContent(questionDetailPresenter.getCommentList());
    }

    @Override
    public void showLoading() {
        loadingPresenter.show();
    }

    @Override
    public void dismissLoading() {
        loadingPresenter.dismiss();
    }

    @Override
    public void onAddCommentFailed() {
        ToastUtil.toast(this, "添加评论失败");
    }

    @Override
    public void onAddCommentSuccessful() {
        ToastUtil.toast(this, "添加评论成功");
        // The input is cleared and page one reloaded so the new comment appears. The detail is
        // re-queried to refresh the header's counts.
        etComment.getText().clear();

        questionDetailPresenter.loadFirstPageCommentList();
        questionDetailPresenter.queryQuestionDetail();
    }

    @Override
    public void onLoadMore() {
        questionDetailPresenter.loadNextPageCommentList();
    }

    @Override
    public void onShowCommentButton() {
        if (UserCache.instance().isLogin()) {
            etComment.requestFocus();
            // Focus is requested first so the soft keyboard opens on etComment.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etComment, 0);
        } else {
            AlertPresenter.gotoLoginPage();
        }
    }

    @Override
    public void onLikeQuestion() {
        if (UserCache.instance().isLogin()) {
            this.questionDetailPresenter.likeQuestion(question.imgtextid);
        } else {
            AlertPresenter.gotoLoginPage();
        }
    }

    @Override
    public void onLikeQuestionSuccessful() {
        // The header flips its own liked state and count instead of re-querying the detail.
        questionDetailView.updateLikedState();
    }

    @Override
    public void onLikeQuestionFailed() {
        ToastUtil.toast(this, "点赞失败");
    }

    @Override
    public void onDeleteQuestion() {
        if (UserCache.instance().isLogin()) {
            // The presenter is called only after the user confirms in the delete dialog.
            AlertPresenter.showDeleteAlert(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    questionDetailPresenter.deleteQuestion();
                }
            });
        } else {
            AlertPresenter.gotoLoginPage();
        }
    }

    @Override
    public void onDeleteQuestionSuccessful() {
        ToastUtil.toast(this, "删除问题成功");
        finish();
    }

    @Override
    public void onDeleteQuestionFailed() {
        ToastUtil.toast(this, "删除问题失败");
    }

    @Override
    public void onLikeComment(final int position, final long commentId) {
        if (UserCache.instance().isLogin()) {
            this.questionDetailPresenter.likeComment(question.imgtextid, position, commentId);
        } else {
            AlertPresenter.gotoLoginPage();
        }
    }

    @Override
    public void onLikeCommentSuccessful(int position, ResponseCommentLike responseCommentLike) {
        // The item at position is changed in place and the adapter told to redraw, so only
        // agreecount is refreshed without a reload.
        CommentEntity commentEntity = commentAdapter.getItem(position);
        commentEntity.agreecount = responseCommentLike.agreecount;
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLikeCommentFailed() {

    }

    @Override
    public void onQueryQuestionDetailSuccess(ResponseQuestionDetail response) {
        // Replacing question keeps later like and comment calls on fresh data, and loadData
        // redraws the header.
        this.question = response.question;
        questionDetailView.loadData(this.question);
    }

    @Override
    public void onQueryQuestionDetailFailure() {

    }

    @Override
    public void onDeleteComment(final int position, final long commentId) {
        if (UserCache.instance().isLogin()) {
            // position and commentId are final so the dialog's listener can capture them until the
            // user confirms.
            AlertPresenter.showDeleteAlert(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    questionDetailPresenter.deleteComment(position, commentId);
                }
            });
        } else {
            AlertPresenter.gotoLoginPage();
        }
    }

    @Override
    public void onDeleteCommentFailed() {
        ToastUtil.toast(this, "删除评论失败");
    }

    @Override
    public void onDeleteCommentSuccessful(int position) {
        // The row is dropped locally without reloading the list, and the detail is re-queried so
        // the header's comment count follows.
        commentAdapter.removeWithIndex(position);

        ToastUtil.toast(this, "删除评论成功");
        questionDetailPresenter.queryQuestionDetail();
    }
}
