/*
 * Shows one tab of events, upcoming or past, chosen by the screen type given to newInstance. The
 * fragment registers with EventsViewDataManager so that dispatched ViewActions arrive as calls to
 * its View methods. Refresh requests go out as PresenterActions through
 * EventsPresenterDataManager. One adapter holds both the events and the invites, and a
 * ViewSwitcher flips between the list (child 0) and the empty screen (child 1). Full error states
 * replace this tab with a notification fragment in the parent's container. Snackbar banners are
 * dismissed after three seconds.
 */
package com.dranotix.tickets.eventlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranotix.tickets.R;
import com.dranotix.tickets.common.TmxNotificationInfoView;
import com.dranotix.tickets.common.TmxNotificationInfoView.NotificationInfoState;
import com.dranotix.tickets.customui.ErrorBannerHelper;
import com.dranotix.tickets.customui.TmxSnackbar;
import com.dranotix.tickets.customui.TmxSnackbar.ButtonType;
import com.dranotix.tickets.event_tickets.EventTicketsView;
import com.dranotix.tickets.event_tickets.EventsPresenterDataManager;
import com.dranotix.tickets.event_tickets.EventsViewDataManager;
import com.dranotix.tickets.event_tickets.PresenterActions;
import com.dranotix.tickets.eventlist.TmxEventListModel.EventInfo;
import com.dranotix.tickets.login.ConfigManager;
import com.dranotix.tickets.network.TmxNetworkRequestQueue;
import com.dranotix.tickets.network.TmxNetworkUtil;
import com.dranotix.tickets.ticketssdk.SessionExpiredHandler;
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton;
import com.dranotix.tickets.transfer.inapp.invites.di.InvitesDIFactory;
import com.dranotix.tickets.transfer.inapp.invites.ui.recyclerview.InviteItem;
import com.dranotix.tickets.util.CommonUtils;
import com.dranotix.tickets.util.Log;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TmxEventListView extends Fragment implements TmxEventListContract.View {
    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String SCREEN_TYPE_KEY = "screen_type";
    private static final String HOST_ACCESS_TOKEN_KEY = "Host_Access_Token_Key";
    private static final String ARCHTICS_ACCESS_TOKEN_KEY = "Archtics_Access_Token_Key";

    public static final String TAG =
            TmxEventListView.class.getSimpleName();
    public static final String UPDATE_EVENT_BROADCAST = "com.dranotix.presencesdk.eventupdate";
    public static final String UPDATE_ALLEVENTS_BROADCAST = "com.dranotix.presencesdk.alleventsupdate";
    private ViewSwitcher mViewSwitcher;
    private SwipeRefreshLayout mSwEventList;
    private RecyclerView mRvEventList;
    public TmxEventListAdapter mAdapter;
    private AccountSwitchPresenter mAccountSwitchPresenter;
    private InvitesDIFactory invitesDIFactory;

    /**
     * Adapter item taps open the tickets screen for the tapped event.
     */
    private final OnListFragmentInteractionListener mListener = this::launchEventTicketsScreen;


    private EventsScreenType mScreenType;

    /**
     * The screen type goes in the arguments Bundle, which the framework restores when the fragment
     * is recreated.
     */
    public static TmxEventListView newInstance(EventsScreenType screenType) {
        TmxEventListView eventListView = new TmxEventListView();
        Bundle args = new Bundle();
        args.putSerializable(SCREEN_TYPE_KEY, screenType);
        eventListView.setArguments(args);
        return eventListView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments getArguments() is null and this
        // throws.
        mScreenType = (EventsScreenType) getArguments().getSerializable(SCREEN_TYPE_KEY);
        mAccountSwitchPresenter = new AccountSwitchPresenter(getActivity());
        EventsDataManager.INSTANCE.onTabTitlesReset(TmxEventListView.this, mScreenType);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickets_fragment_events_list, container, false);
        invitesDIFactory = getInvitesDIFactory();
        mViewSwitcher = view.findViewById(R.id.events_container);
        mSwEventList = view.findViewById(R.id.tickets_sw_event_list);
        mSwEventList.setColorSchemeResources(R.color.tickets_tm_brand_blue);
        // A swipe goes to the invites screen controller's loadEvents, not to the presenter
        // directly.
        mSwEventList.setOnRefreshListener(mEventListRefreshListener);

        mRvEventList = view.findViewById(R.id.tickets_rv_event_list);
        mRvEventList.setLayoutManager(new LinearLayoutManager(mRvEventList.getContext()));
        // With no item animator, swapList changes appear without change animations.
        mRvEventList.setItemAnimator(null);
        mAdapter = new TmxEventListAdapter(getContext(), new ArrayList<>(), mListener, invitesDIFactory);
        mRvEventList.setAdapter(mAdapter);
        // The account switcher is hidden for the TM app, the UK host environment or an es-MX
        // locale (case-insensitive); otherwise it is shown, and any touch on the list collapses
        // it.
        if (CommonUtils.checkIfTmApp(getContext())
                || ConfigManager.getInstance(getActivity()).getHostEnvironment() ==
                TicketsSDKSingleton.HostEnvironment.UK
                || ConfigManager.getInstance(requireContext()).getLocale().equalsIgnoreCase("es-MX")) {
            mAccountSwitchPresenter.hideView(view);
        } else {
            mAccountSwitchPresenter.takeView(view);
            mRvEventList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view1, MotionEvent motionEvent) {
                    mAccountSwitchPresenter.collapse();
                    // Returning false leaves the touch unconsumed, so the list still scrolls.
                    return false;
                }
            });
        }
        invitesDIFactory.getScreenController().listenEvents();

        // From here on, ViewActions dispatched for this fragment reach its methods.
        EventsViewDataManager.INSTANCE.observe(TmxEventListView.this);

        return view;
    }

    private InvitesDIFactory getInvitesDIFactory() {
        return new InvitesDIFactory(this, TmxNetworkRequestQueue.getInstance(getActivity()));
    }

    public InviteItem getInviteAtPosition(String inviteId) {
        return mAdapter.getInviteAtPosition(inviteId);
    }

    @Override
    public void displayData(List<EventInfo> eventInfoList) {
        // Shows the given list without filtering it by tab.
        mViewSwitcher.setDisplayedChild(0);
        mAdapter.swapList(eventInfoList);
    }

    @Override
    public void displayData(EventsData eventsData) {
        // Null data for this tab hides the whole switcher; an empty list shows child 1, and a
        // non-empty one shows child 0. In the empty case changeTab runs twice, first with null
        // from displayEmptyScreen and then with the full data below.
        EventData eventData = mScreenType == EventsScreenType.UPCOMING ? eventsData.getUpcomingEvents() : eventsData.getPastEvents();
        if (eventData == null) {
            mViewSwitcher.setVisibility(View.INVISIBLE);
        } else if (eventData.getEvents().isEmpty()) {
            mViewSwitcher.setVisibility(View.VISIBLE);
            displayEmptyScreen();
        } else {
            mViewSwitcher.setVisibility(View.VISIBLE);
            mViewSwitcher.setDisplayedChild(0);
            mAdapter.swapList(eventData.getEvents());
        }
        EventsDataManager.INSTANCE.changeTab(TmxEventListView.this, mScreenType, eventsData);
    }

    @Override
    public void displayEmptyScreen() {
        mViewSwitcher.setDisplayedChild(1);
        EventsDataManager.INSTANCE.changeTab(TmxEventListView.this, mScreenType, null);
    }

    @Override
    public void displayProgress(boolean showProgress) {
        // The SwipeRefreshLayout spinner doubles as the progress indicator for every load.
        mSwEventList.setRefreshing(showProgress);
    }

    @Override
    public void reportError(boolean hasEncounteredError) {
        // true: once the fragment is attached, connectivity is checked asynchronously, and the
        // offline state appears only when there is no internet; with internet, nothing is shown.
        // false, which the presenter sends for an empty -1 error, shows the generic error at once.
        if (hasEncounteredError) {
            if(!isAdded()){
                return;
            }
            Consumer<Boolean> hasInternetConsumer = hasInternet -> {
              boolean noNetwork = !hasInternet;
              if(noNetwork){
                  setErrorStateFragment(NotificationInfoState.OFFLINE_ERROR);
              }
            };
            TmxNetworkUtil.hasInternetConnection(requireActivity(), hasInternetConsumer);
        } else {
            setErrorStateFragment(NotificationInfoState.GENERIC_ERROR);
        }
    }

    private final SwipeRefreshLayout.OnRefreshListener mEventListRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            invitesDIFactory.getScreenController().loadEvents();
        }
    };

    /**
     * Any failure to start the activity is logged and swallowed. The event travels as a parcelable
     * under "selected_event".
     */
    private void launchEventTicketsScreen(EventInfo eventInfo) {
        try {
            Intent intent = new Intent(requireActivity(), EventTicketsView.class);
            Bundle extras = new Bundle();
            extras.putParcelable("selected_event", eventInfo);
            intent.putExtras(extras);
            startActivity(intent);
        } catch (Exception e) {
            Log.i(TAG, "Unable to instantiate EventTicketsActivity " + e);
        }
    }

    private void setErrorStateFragment(NotificationInfoState notificationInfoState) {
        Log.i(TAG, "Error in events fragment " + notificationInfoState);
        TmxNotificationInfoView tmxNotificationInfoFragment = getTmxNotificationInfoFragment(notificationInfoState);
        // Whatever the state, retry asks the notification fragment to put the events fragment
        // back.
        tmxNotificationInfoFragment.setRetryCallback(state -> TmxNotificationInfoView.AfterAction.REPLACE_WITH_EVENTS_FRAGMENT);
        replaceErrorFragment(tmxNotificationInfoFragment);
    }

    private void replaceEventsFragment() {
        EventsFragment eventsFragment = new EventsFragment();
        // requireParentFragment throws when the fragment is detached, hence the isAdded guard.
        // commitAllowingStateLoss avoids the exception a normal commit throws after state is
        // saved.
        if (isAdded()) {
            requireParentFragment().getParentFragmentManager()
                    .beginTransaction()
                    .replace(R.id.tickets_events_container, eventsFragment, "EventsFragment")
                    .commitAllowingStateLoss();
        }

    }

    private void replaceErrorFragment(TmxNotificationInfoView tmxNotificationInfoFragment) {
        if (isAdded()) {
            // Uses the same container and the same guard as replaceEventsFragment, so an error
            // view and the events fragment take turns in one slot.
            requireParentFragment().getParentFragmentManager()
                    .beginTransaction()
                    .replace(R.id.tickets_events_container, tmxNotificationInfoFragment, "ErrorView")
                    .commitAllowingStateLoss();
        }
    }

    private void sendLoginIntent() {
        if (requireActivity() != null) {
            Intent loginIntent = TicketsSDKSingleton.INSTANCE.getLoginIntent(requireActivity());
            if (loginIntent != null) {
                resultLauncher.launch(loginIntent);
            }
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. RESULT_OK restores the events fragment, RESULT_CANCELED shows a
     * generic error without a retry callback, and other codes are ignored.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                int resultCode = result.getResultCode();
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        replaceEventsFragment();
                        break;
                    case Activity.RESULT_CANCELED:
                        replaceErrorFragment(getTmxNotificationInfoFragment(NotificationInfoState.GENERIC_ERROR));
                        break;
                }
            });

    @Override
    public void displayErrorBanner(ErrorBannerHelper.ErrorType errorType, int statusCode, long lastUpdate, boolean alreadyRetried, Function0<Unit> retryCallback) {
        try {
            // requireView throws once the view is gone, and the catch below absorbs that.
            // makeErrorBanner may return null, so the show is guarded, while the hide is scheduled
            // either way and checks null itself.
            TmxSnackbar errorSnackBar = ErrorBannerHelper.makeErrorBanner((ViewGroup) requireView(), errorType, statusCode, lastUpdate, alreadyRetried, retryCallback, 0);
            if (errorSnackBar != null) {
                errorSnackBar.show((ViewGroup) requireView());
            }
            hideErrorBannerAfterSomeTime(errorSnackBar);
        } catch (Exception e) {
            Log.i(TAG, "Fragment view isn't available anymore");
        }
    }

    @Override
    public void displayErrorBanner(String text1, String text2, double codeError, ButtonType buttonType, int vShift) {
        try {
            // This overload shows the result of make without a null check.
            TmxSnackbar errorSnackBar = TmxSnackbar.make((ViewGroup) requireView(), text1, text2, codeError, buttonType, vShift);
            errorSnackBar.show((ViewGroup) requireView());
            hideErrorBannerAfterSomeTime(errorSnackBar);
        } catch (Exception e) {
            Log.i(TAG, "Fragment view isn't available anymore");
        }
    }

    private void hideErrorBannerAfterSomeTime(TmxSnackbar errorSnackbar) {
        // Dismissal is posted to the main looper after 3000 ms and is not cancelled if the
        // fragment goes away first.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (errorSnackbar != null) {
                errorSnackbar.dismiss();
            }
        }, 3000);
    }

    /**
     * The bundle carries the error type and state keys the notification fragment reads.
     */
    private TmxNotificationInfoView getTmxNotificationInfoFragment(NotificationInfoState notificationInfoState) {
        Bundle bundle = new Bundle();
        bundle.putString("error_type_key", "event_list_error");
        bundle.putSerializable("notification_info_state_key", notificationInfoState);
        return TmxNotificationInfoView.newInstance(bundle);
    }

    @Override
    public void loadInvites(boolean isEmpty) {
        // isEmpty comes from the presenter and is true when the loaded event list was empty.
        invitesDIFactory.getScreenController().loadInvites(isEmpty);
    }

    public void swapInvitesList(final List<InviteItem> inviteItems) {
        // Forces child 0 so invites show even if the empty screen was displayed.
        mViewSwitcher.setDisplayedChild(0);
        mAdapter.swapInviteList(inviteItems);
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(EventInfo eventInfo);
    }

    /**
     * force sends ForceEventsRefresh, for which the presenter resets the refresh count first;
     * otherwise the throttled RefreshEventsList is sent. Connectivity is sampled at dispatch time,
     * and a null argument throws when unboxed.
     */
    public void refreshEventList(Boolean force) {
        if (force) {
            EventsPresenterDataManager.INSTANCE.dispatch(TmxEventListView.this, new PresenterActions.ForceEventsRefresh(TmxNetworkUtil.isDeviceConnected()));
        } else {
                EventsPresenterDataManager.INSTANCE.dispatch(TmxEventListView.this, new PresenterActions.RefreshEventsList(TmxNetworkUtil.isDeviceConnected()));
            }
    }

    @Override
    public void showExpiredSession() {
        // The dialog cannot be cancelled and the OK button does nothing itself. Closing it fires
        // the dismiss listener, which calls onSessionExpired only when the host activity
        // implements SessionExpiredHandler.
        new AlertDialog.Builder(requireActivity(), R.style.TMTicketsBrandingColorDialogStyle)
            .setTitle(getString(R.string.tickets_session_expired)).setMessage(getString(R.string.tickets_please_signed_in_again))
            .setCancelable(false).setPositiveButton(getString(R.string.tickets_session_expired_ok_button), (dialog, which) -> {}).setOnDismissListener(dialog -> {
                if (requireActivity() instanceof SessionExpiredHandler) {
                    ((SessionExpiredHandler) requireActivity()).onSessionExpired();
                }
            }).create().show();
    }
}
