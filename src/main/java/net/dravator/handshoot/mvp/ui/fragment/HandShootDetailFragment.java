/*
 * Renders one event from a parcelable passed in the arguments: the publisher's avatar and name,
 * the time, content and area, a status badge, an attachment grid and an optional official reply.
 * showEvent and showFeedback both read the fragment's view and return quietly while it does not
 * exist. The setData overloads can therefore be called before or after the view is created, and
 * onViewCreated draws whatever has been stored. Tapping a grid cell opens the picture browser on
 * that item, with the whole attachment list.
 */
package net.dravator.handshoot.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import net.dravator.handshoot.R;
import net.dravator.handshoot.mvp.ui.activity.HandShootPictureDetailActivity;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootFeedbackData;
import net.dravator.handshoot.mvp.model.entity.HandShootPictureData;
import net.dravator.handshoot.mvp.ui.adapter.HandShootPicAdapter;

/**
 * 事件详情：发布人、内容、图片视频、处理状态和官方反馈
 */
public class HandShootDetailFragment extends Fragment {

    /**
     * Event being shown; set from the arguments in onCreate or later by setData, and it may stay
     * null.
     */
    private HandShootEventListData entity;
    /**
     * Official reply; it arrives only through setData, so the reply block stays hidden until then.
     */
    private HandShootFeedbackData feedback;

    public static HandShootDetailFragment newInstance(HandShootEventListData entity) {
        HandShootDetailFragment fragment = new HandShootDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_DATA", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance; entity then stays
        // null and nothing is drawn until setData.
        if (getArguments() != null) {
            entity = getArguments().getParcelable("KEY_DATA");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hand_shoot_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws anything that setData stored before the view existed.
        showEvent();
        showFeedback();
    }

    public void setData(HandShootEventListData data) {
        entity = data;
        showEvent();
    }

    public void setData(HandShootFeedbackData data) {
        feedback = data;
        showFeedback();
    }

    private void showEvent() {
        View view = getView();
        if (view == null || entity == null) {
            return;
        }
        Glide.with(this).load(entity.getMemberAvatarUrl()).placeholder(R.mipmap.hand_shoot_login_default_user_head)
                .into((ImageView) view.findViewById(R.id.iv_head));
        ((TextView) view.findViewById(R.id.tv_name)).setText(entity.getMemberNickname());
        ((TextView) view.findViewById(R.id.tv_time)).setText(entity.getCreateTime());
        ((TextView) view.findViewById(R.id.tv_content)).setText(entity.getContent());
        TextView tvAddress = view.findViewById(R.id.tv_address);
        // An empty or null area name hides the address line instead of leaving a blank row.
        tvAddress.setVisibility(TextUtils.isEmpty(entity.getAreaName()) ? View.GONE : View.VISIBLE);
        tvAddress.setText(entity.getAreaName());

        MaterialButton btnResponse = view.findViewById(R.id.btn_response);
        // Status 1 is "to be handled" and 2 is "handling"; every other value, 0 included, falls
        // through to the finished style.
        switch (entity.getHandleStatus()) {
            case 1:
                showStatus(btnResponse, R.string.hand_shoot_to_be_handle, R.color.hand_shoot_event_to_be_handle_text_color, R.color.hand_shoot_event_to_be_handle_bg_color);
                break;
            case 2:
                showStatus(btnResponse, R.string.hand_shoot_handle, R.color.hand_shoot_event_handle_text_color, R.color.hand_shoot_event_handle_bg_color);
                break;
            default:
                showStatus(btnResponse, R.string.hand_shoot_end, R.color.hand_shoot_event_end_text_color, R.color.hand_shoot_event_end_bg_color);
                break;
        }

        // Attachments are converted to the picture model that both the grid adapter and the
        // preview screen use; the attachment list is expected to be non-null, and an empty one
        // hides the grid.
        ArrayList<HandShootPictureData> pictures = new ArrayList<>();
        for (HandShootEventListData.AttachmentListBean attachment : entity.getAttachmentList()) {
            HandShootPictureData picture = new HandShootPictureData();
            // Type 2 becomes a "video" entry that uses its thumbnail as the cover; every other
            // type becomes an image, and the grid decides on the play icon from this type.
            if (attachment.getType() == 2) {
                picture.setType("video");
                picture.setVideoCover(attachment.getThumbnailUrl());
            } else {
                picture.setType("image");
                picture.setImageThumbnail(attachment.getThumbnailUrl());
            }
            // The raw URL is stored for both kinds so the preview can load the full-size file.
            picture.setRegionUrl(attachment.getRawUrl());
            pictures.add(picture);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_photo);
        recyclerView.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter is built on each call, so a repeated setData replaces the grid instead of
        // adding to it; the click lambda captures this call's list, which keeps preview positions
        // in line with the cells shown.
        HandShootPicAdapter adapter = new HandShootPicAdapter();
        adapter.setOnItemClickListener((clickedAdapter, v, position) -> openPicturePreview(pictures, position));
        // Three columns; seven attachments, for example, fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setList(pictures);
    }

    private void showStatus(MaterialButton btnResponse, int text, int textColor, int bgColor) {
        btnResponse.setText(text);
        // showStatus is reached only from showEvent after the view check, so requireContext has an
        // attached context here.
        btnResponse.setTextColor(ContextCompat.getColor(requireContext(), textColor));
        btnResponse.setBackgroundColor(ContextCompat.getColor(requireContext(), bgColor));
    }

    private void showFeedback() {
        View view = getView();
        if (view == null) {
            return;
        }
        // A reply whose content is empty counts as no reply, and the whole block is hidden.
        boolean hasFeedback = feedback != null && !TextUtils.isEmpty(feedback.getContent());
        view.findViewById(R.id.ll_feedback).setVisibility(hasFeedback ? View.VISIBLE : View.GONE);
        if (hasFeedback) {
            ((TextView) view.findViewById(R.id.tv_feedback_content)).setText(feedback.getContent());
            ((TextView) view.findViewById(R.id.tv_feedback_time)).setText(feedback.getCreateTime());
        }
    }

    /** 图片浏览页（HandShootPictureDetailActivity），从点的那一张开始 */
    private void openPicturePreview(ArrayList<HandShootPictureData> pictures, int position) {
        Intent intent = new Intent(requireContext(), HandShootPictureDetailActivity.class);
        Bundle bundle = new Bundle();
        // Passes the list under the preview screen's keys, together with the tapped index so that
        // screen opens on it; tapping the second cell passes position 1.
        bundle.putParcelableArrayList(HandShootPictureDetailActivity.BANDLE_KEY_IMAGES_URL, pictures);
        bundle.putInt(HandShootPictureDetailActivity.BANDLE_KEY_CURRENT_POSITION, position);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
