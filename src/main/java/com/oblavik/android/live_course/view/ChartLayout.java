/*
 * Chat panel for a live course: a RecyclerView over one list that mixes chat messages with time
 * separator rows, inserted whenever more than a minute has passed since the previous entry.
 * Incoming messages arrive through onMessage while the view is attached, and sendMessage appends
 * the user's own text before sending it on the course socket. Own sent messages are tracked by
 * list position in pendingIds or failedIds; an echo with the same text clears the pending mark,
 * and the adapter draws a sending or failed icon from those queues.
 */
package com.oblavik.android.live_course.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.socket.data.ChatMessage;
import com.oblavik.android.live_course.manager.CourseListeners.ChatListener;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.oblavik.android.view.BaseFrameView;
import com.oblavik.lib.image.transform.AvatarTransformation;
import com.growingio.android.sdk.agent.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ChartLayout extends BaseFrameView implements ChatListener {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.fl_empty_massage)
    View mEmptyView;

    private ChatAdapter adapter;
    /**
     * Chat messages and time separators in display order; adapter positions are indexes into this
     * list.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Time of the last appended entry; starting at 0, the first entry always gets a separator.
     */
    private long lastMessageTime;
    /**
     * Positions in messages of own messages sent and awaiting their echo, and below, of those the
     * socket refused; entries in failedIds are never removed.
     */
    private final ConcurrentLinkedQueue<Integer> pendingIds = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<Integer> failedIds = new ConcurrentLinkedQueue<>();
    /**
     * Separator text in hours and minutes, using the device's default locale and time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final long myId;
    private final long myUserId;
    private final String myName;
    private final String myAvatar;

    /**
     * myId holds the manager's userId and myUserId its roomId, both read once here. Without login
     * data, name and avatar fall back to empty strings.
     */
    public ChartLayout(Context context) {
        super(context);
        myId = LiveCourseManager.getInstance().userId;
        myUserId = LiveCourseManager.getInstance().roomId;
        if (Class100App.getInstance().getLoginData() != null) {
            myName = Class100App.getInstance().getLoginData().getEnglishName();
            myAvatar = Class100App.getInstance().getLoginData().getAvatar();
        } else {
            myName = "";
            myAvatar = "";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_course_chart_layout;
    }

    /**
     * Creates the adapter; onMessage and sendMessage use it, so they need this to have run first.
     */
    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChatAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onMessage(ChatMessage message) {
        // An echo of a pending own message only updates its send state; anything else is appended
        if (message.getSenderId() == myId) {
            // An own message with empty text is dropped entirely.
            if (TextUtils.isEmpty(message.getMsg())) {
                return;
            }
            // Matches by text against each pending position in queue order; the first equal one
            // stops being pending and is redrawn without the sending icon, so of two pending
            // messages with the same text the earlier-queued clears first. An own message that
            // matches none, including one whose send failed, falls through and is appended like
            // any other.
            for (Iterator<Integer> iterator = pendingIds.iterator(); iterator.hasNext(); ) {
                int index = iterator.next();
                if (message.getMsg().equals(messages.get(index).getMsg())) {
                    iterator.remove();
                    adapter.notifyItemChanged(index);
                    return;
                }
            }
        }
        long time = System.currentTimeMillis();
        int position = messages.size();
        int inserted = 1;
        // Example: last entry at 10:00:00 and this one at 10:01:30 gives 90000 ms > 60000, so a
        // "10:01" separator goes at position, the message at position + 1, and both are announced
        // in one insert. The separator is built with -1 in the slot where sendMessage passes myId,
        // which getItemViewType maps to the time row.
        if (time - lastMessageTime > 60 * 1000) {
            messages.add(new ChatMessage(0L, timeFormat.format(new Date(time)), -1, "", ""));
            inserted = 2;
        }
        lastMessageTime = time;
        messages.add(message);
        adapter.notifyItemRangeInserted(position, inserted);
        // Scrolls to the message itself, the last inserted row.
        mRecyclerView.smoothScrollToPosition(position + inserted - 1);
        if (mEmptyView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the user's message locally at once, then records from the socket's result whether it
     * shows as sending or failed.
     */
    @OnClick(R.id.bt_send)
    void sendMessage() {
        if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEditText))) {
            return;
        }
        // Built from myUserId, the text, myId, name and avatar, so onMessage can recognise the
        // echo by myId and text.
        ChatMessage message = new ChatMessage(myUserId, VdsAgent.trackEditTextSilent(mEditText).toString(), myId, myName,
                myAvatar);
        mEditText.setText("");
        long time = System.currentTimeMillis();
        int position = messages.size();
        int inserted = 1;
        if (time - lastMessageTime > 60 * 1000) {
            // 添加时间
            messages.add(new ChatMessage(0L, timeFormat.format(new Date(time)), -1, "", ""));
            inserted = 2;
        }
        lastMessageTime = time;
        messages.add(message);
        // position now points at the message, not the separator: with 5 entries and a separator
        // added it goes from 5 to 6, and the insert below covers 5 and 6.
        position += inserted - 1;
        // The position is queued before the adapter is notified, so the first bind already shows
        // the sending or failed icon.
        if (LiveCourseManager.getInstance().socket.send(message)) {
            pendingIds.add(position);
        } else {
            failedIds.add(position);
        }
        adapter.notifyItemRangeInserted(position + 1 - inserted, inserted);
        mRecyclerView.smoothScrollToPosition(position);
        if (mEmptyView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Incoming messages are delivered only between attach and detach.
        super.onAttachedToWindow();
        LiveCourseManager.getInstance().chatListeners.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveCourseManager.getInstance().chatListeners.unregister(this);
    }

    /**
     * Chooses a layout per view type and fills whichever of avatar, name, text and send-state
     * views that layout contains.
     */
    private class ChatAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        private final LayoutInflater inflater;
        private final int posterLength;

        public ChatAdapter() {
            inflater = LayoutInflater.from(getContext());
            posterLength = getResources().getDimensionPixelSize(R.dimen.live_course_chart_poster_length);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            bindMessage(holder, position);
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public MessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            int resId;
            if (viewType == 4) {
                resId = R.layout.live_course_item_chart_time;
            } else if (viewType == 1) {
                resId = R.layout.live_course_item_chart_mine;
            } else if (viewType == 3) {
                resId = R.layout.live_course_item_chart_teacher;
            } else {
                resId = R.layout.live_course_item_chart_student;
            }
            View itemView = inflater.inflate(resId, parent, false);
            return new MessageViewHolder(itemView);
        }

        public void bindMessage(MessageViewHolder holder, int position) {
            ChatMessage message = messages.get(position);
            // Every view is optional because the layouts differ; findViewById leaves null for ids
            // a layout lacks.
            if (holder.nameView != null) {
                holder.nameView.setText(message.getSenderName());
            }
            if (holder.contentView != null) {
                holder.contentView.setText(message.getMsg());
            }
            // Teacher rows fall back to the teacher avatar, others to the student one, both as
            // placeholder and on error.
            if (holder.posterIcon != null && !TextUtils.isEmpty(message.getSenderAvatar())) {
                int fail;
                if (getItemViewType(position) == 3) {
                    fail = R.drawable.image_avatar_teacher_30x30;
                } else {
                    fail = R.drawable.image_avatar_student_30x30;
                }
                Glide.with(getContext()).load(message.getSenderAvatar()).override(posterLength, posterLength)
                        .placeholder(fail).error(fail)
                        .transform(new BitmapTransformation[]{new AvatarTransformation(getContext())})
                        .into(holder.posterIcon);
            } else if (holder.posterIcon != null) {
                // No avatar URL: clearing first stops a recycled holder from receiving an earlier
                // row's image.
                Glide.clear(holder.posterIcon);
                holder.posterIcon.setImageResource(getItemViewType(position) == 3
                        ? R.drawable.image_avatar_teacher_30x30 : R.drawable.image_avatar_student_30x30);
            }
            // Send state comes from position membership: pending shows an animated sending GIF not
            // cached on disk, failed the fail icon, and resource 0 clears the image.
            if (holder.sendStateView != null) {
                if (pendingIds.contains(position)) {
                    Glide.with(getContext()).load(Integer.valueOf(R.drawable.massage_sending)).asGif()
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.sendStateView);
                } else if (failedIds.contains(position)) {
                    holder.sendStateView.setImageResource(R.drawable.ppt_image_fail_20x20);
                } else {
                    holder.sendStateView.setImageResource(0);
                }
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Sender -1 is a separator (4); the manager's userId, read on every call, is mine (1);
            // its teacherId is teacher (3); anyone else is 2.
            long sender = messages.get(position).getSenderId();
            if (sender == -1) {
                return 4;
            }
            // 我的消息？老师的消息？还是其他人的消息
            if (sender == LiveCourseManager.getInstance().userId) {
                return 1;
            } else if (sender == LiveCourseManager.getInstance().teacherId) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    /**
     * Holds the optional child views, looked up once per inflated row.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView posterIcon;
        private final TextView nameView;
        private final TextView contentView;
        private final ImageView sendStateView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            posterIcon = (ImageView) itemView.findViewById(R.id.poster_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.content);
            sendStateView = (ImageView) itemView.findViewById(R.id.send_state);
        }
    }
}
