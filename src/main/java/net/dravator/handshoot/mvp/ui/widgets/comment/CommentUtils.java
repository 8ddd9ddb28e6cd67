/*
 * Shows a bottom-sheet dialog with a text box and a send button, and hands the typed comment to
 * the caller's listener. The two-argument form opens a plain comment box. The four-argument form
 * can also show a "reply to" line with the nickname and can replace the input's hint. Each call
 * builds and shows a new dialog with the keyboard requested; nothing is kept between calls.
 */
package net.dravator.handshoot.mvp.ui.widgets.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import net.dravator.handshoot.R;

/**
 * 底部弹出的评论 / 回复输入框；空内容不发送
 */
public class CommentUtils {

    public static void showCommentView(Activity activity, OnCommentListener listener) {
        showCommentView(activity, null, null, listener);
    }

    public static void showCommentView(Activity activity, String replyToNickname, String hint, OnCommentListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.hand_shoot_dialog_comment_input);
        TextView tvReplyTo = dialog.findViewById(R.id.tv_reply_to);
        EditText etComment = dialog.findViewById(R.id.et_comment);
        // TextUtils.isEmpty is true for both null and "", so in either case the reply line keeps
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(replyToNickname)) {
            tvReplyTo.setVisibility(View.VISIBLE);
            tvReplyTo.setText(activity.getString(R.string.hand_shoot_reply_to, replyToNickname));
        }
        if (hint != null) {
            etComment.setHint(hint);
        }
        dialog.findViewById(R.id.tv_send).setOnClickListener(v -> {
            // The text is trimmed first, so input made only of spaces counts as empty, and the
            // dialog stays open without calling the listener.
            String comment = etComment.getText().toString().trim();
            if (comment.isEmpty()) {
                return;
            }
            dialog.dismiss();
            listener.onComment(comment);
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }
}
