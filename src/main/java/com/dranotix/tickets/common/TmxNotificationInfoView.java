/*
 * Shows a full-screen error for the events list and offers a retry. The arguments must hold a
 * NotificationInfoState under NOTIFICATION_INFO_STATE_KEY. OFFLINE_ERROR picks the offline text,
 * and any other value, including a missing one, picks the generic text. A retry click asks the
 * RetryCallback what to do next, and REPLACE_WITH_EVENTS_FRAGMENT swaps this view for a new
 * EventsFragment in the events container.
 */
package com.dranotix.tickets.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranotix.tickets.R;
import com.dranotix.tickets.eventlist.EventsFragment;

/** Full-screen error state of the events list, with a retry button. */
public class TmxNotificationInfoView extends Fragment {

    private static final String NOTIFICATION_INFO_STATE_KEY = "notification_info_state_key";

    public enum NotificationInfoState {
        OFFLINE_ERROR,
        GENERIC_ERROR
    }

    public enum AfterAction {
        REPLACE_WITH_EVENTS_FRAGMENT,
        NONE
    }

    public interface RetryCallback {
        AfterAction onRetry(NotificationInfoState state);
    }

    /**
     * Held only in this field, not in the arguments, so after the fragment is recreated it is null
     * until set again, and retry clicks then do nothing.
     */
    private RetryCallback mRetryCallback;

    public static TmxNotificationInfoView newInstance(Bundle args) {
        TmxNotificationInfoView view = new TmxNotificationInfoView();
        view.setArguments(args);
        return view;
    }

    public void setRetryCallback(RetryCallback retryCallback) {
        mRetryCallback = retryCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickets_fragment_notification_info, container, false);
        // requireArguments throws when no bundle was set, so the fragment must be built through
        // newInstance with arguments.
        NotificationInfoState state = (NotificationInfoState) requireArguments().getSerializable(NOTIFICATION_INFO_STATE_KEY);
        ((TextView) view.findViewById(R.id.tickets_notification_info_message)).setText(
                state == NotificationInfoState.OFFLINE_ERROR
                        ? R.string.tickets_tmx_error_view_offline_error_single_line
                        : R.string.tickets_tmx_error_view_generic_error);
        view.findViewById(R.id.tickets_notification_info_retry).setOnClickListener(v -> {
            // Without a callback the action is NONE and the click has no effect.
            AfterAction action = mRetryCallback == null ? AfterAction.NONE : mRetryCallback.onRetry(state);
            // The callback may return after the fragment has left its manager; isAdded guards
            // getParentFragmentManager, which throws when the fragment is not attached.
            if (action == AfterAction.REPLACE_WITH_EVENTS_FRAGMENT && isAdded()) {
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.tickets_events_container, new EventsFragment(), "EventsFragment")
                        .commitAllowingStateLoss();
            }
        });
        return view;
    }
}
