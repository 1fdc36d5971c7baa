/*
 * Shows one event ticket's details in a dialog fragment. newInstance stores the column count,
 * ticket and pager position as arguments. onCreate turns them into a model and presenter.
 * onCreateView inflates the layout, sets up the toolbar and the list, then attaches itself to the
 * presenter and starts it. The contract methods build the list adapter and send analytics. The
 * context kept between onAttach and onDetach is used for the layout managers, drawables and
 * adapter. refreshPriceCodes reuses the adapter that displayTicketDetails created, so it needs
 * that call to have happened first.
 */
package com.dranotix.tickets.event_tickets.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.tickets.R;
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.tickets.eventanalytic.UserAnalyticsActions;
import com.dranotix.tickets.eventanalytic.UserAnalyticsDelegate;
import com.dranotix.tickets.eventlist.ContextMenuListener;
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton;
import com.dranotix.tickets.util.CommonUtils;
import com.dranotix.tickets.util.DeviceIdUtils;
import com.dranotix.tickets.util.TMTicketsBrandingColor;
import com.dranotix.tickets.util.TMTicketsTheme;
import com.dranotix.tickets.util.TMTicketsThemeUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class TmxTicketDetailsView extends DialogFragment implements TmxTicketDetailsContract.View {
    /**
     * Argument keys shared by newInstance and initPresenter; a key that is renamed in one place
     * but not the other makes the argument come back as a default or null.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String PAGER_POSITION = "pager_position";
    /**
     * Package-visible, so other classes in this package can read the ticket from these arguments
     * under the same key.
     */
    static final String TICKET_DETAILS_INFO_KEY = "ticket_details_info_key";
    private TmxTicketDetailsPresenter mPresenter;

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private Context mContext;
    private int mPosition;
    private RecyclerView m_rvTicketDetails;

    /**
     * Comes from the SDK singleton in onCreate; it may be null, or its referent may already be
     * collected.
     */
    private WeakReference<ContextMenuListener> contextMenuListener;
    private MenuItem mHelpButton;
    private TmxTicketDetailsAdapter mAdapter;

    /**
     * The ticket is stored as a Serializable. initPresenter requires it to be present and throws
     * otherwise.
     */
    public static TmxTicketDetailsView newInstance(int columnCount, TmxEventTicketsResponseBody.EventTicket eventTicket, int position) {
        TmxTicketDetailsView fragment = new TmxTicketDetailsView();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putSerializable(TICKET_DETAILS_INFO_KEY, eventTicket);
        args.putInt(PAGER_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The help item is shown only when the check for the app passes, the device language is not
     * French, and the SDK allows help; in every other case it is hidden.
     */
    private void setHelpVisibility(Menu menu) {
        mHelpButton = menu.findItem(R.id.action_help);
            if (CommonUtils.checkIfTmApp(getContext()) && !DeviceIdUtils.isFrench() && TicketsSDKSingleton.INSTANCE.getCanShowHelp()) {
                mHelpButton.setVisible(true);
                mHelpButton.setOnMenuItemClickListener((MenuItem item) -> {
                    if (contextMenuListener != null && contextMenuListener.get() != null) {
                        TmxEventTicketsResponseBody.EventTicket eventTicket = (TmxEventTicketsResponseBody.EventTicket) getArguments().getSerializable(TICKET_DETAILS_INFO_KEY);
                        // A weakly held listener that has been collected makes the tap do nothing.
                        contextMenuListener.get().openHelp(getContext(), eventTicket.mEventId);
                        UserAnalyticsDelegate.INSTANCE.getHandler().sendAnalyticsEvent(new UserAnalyticsDelegate.AnalyticsData(UserAnalyticsActions.Action.ACTION_MY_TICKETS_HELP.getActionName()));
                    }
                    // Returning false reports the click as not consumed, so normal menu handling
                    // still runs after the listener.
                    return false;
                });
            } else {
                mHelpButton.setVisible(false);
            }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for the theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TMTicketsAppTheme_Dialog);
        // The presenter must exist before onCreateView, which calls setView and start on it.
        initPresenter();
        contextMenuListener = TicketsSDKSingleton.INSTANCE.getContextMenuListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is embedded rather than shown as a dialog, so the
        // window setup is skipped.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setWindowAnimations(R.style.TMTicketsAppTheme_Dialog_WindowAnimations);
            CommonUtils.changeStatusBarColor(window, getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickets_fragment_ticketdetailsitem_list, container, false);
        // The toolbar and the RecyclerView are prepared before the presenter starts, so the list
        // exists by the time displayTicketDetails sets an adapter on it.
        initToolbar(view);
        setTicketLayout(view);
        mPresenter.setView(this);
        mPresenter.start();
        return view;
    }

    private void initPresenter() {
        // With no arguments, columnCount stays 0 and eventTicket stays null, and requireNonNull
        // below throws a NullPointerException.
        int columnCount = 0;
        TmxEventTicketsResponseBody.EventTicket eventTicket = null;
        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            eventTicket = (TmxEventTicketsResponseBody.EventTicket) getArguments().getSerializable(TICKET_DETAILS_INFO_KEY);
            mPosition = getArguments().getInt(PAGER_POSITION);
        }
        TmxTicketDetailsModel model = new TmxTicketDetailsModel(Objects.requireNonNull(eventTicket), columnCount);
        mPresenter = new TmxTicketDetailsPresenter(model);
    }

    private void setTicketLayout(View view) {
        m_rvTicketDetails = view.findViewById(R.id.tickets_ticket_details_list);
        // A count of 0 or 1 gives a single-column list; for example, a count of 3 gives a
        // three-column grid.
        if (mPresenter.getColumnCount() <= 1) {
            m_rvTicketDetails.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            m_rvTicketDetails.setLayoutManager(new GridLayoutManager(mContext, mPresenter.getColumnCount()));
        }
        DividerItemDecoration divider = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.tickets_ticket_details_divider);
        // Fails fast if the divider drawable cannot be resolved.
        divider.setDrawable(Objects.requireNonNull(drawable));
        m_rvTicketDetails.addItemDecoration(divider);
        m_rvTicketDetails.setHasFixedSize(true);
    }

    private void initToolbar(View view) {
        Toolbar toolbarBar = view.findViewById(R.id.tickets_tb_ticket_details);
        toolbarBar.setBackgroundColor(TMTicketsBrandingColor.getHeaderColor(getContext()));
        toolbarBar.setTitleTextColor(TMTicketsThemeUtil.getTheme(getContext()).getColor());
        toolbarBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A dark theme gets the black cancel icon; any other theme gets the white one.
        toolbarBar.setNavigationIcon(TMTicketsThemeUtil.getTheme(mContext) == TMTicketsTheme.DARK ?
                ContextCompat.getDrawable(mContext, R.drawable.tickets_ic_cancel_black) :
                ContextCompat.getDrawable(mContext, R.drawable.tickets_ic_cancel_white)
        );
        setHelpVisibility(toolbarBar.getMenu());
    }

    @Override
    public void sendTicketDetailsScreenShownAnalytics(String eventId) {
        // sending ticket details analytic
        Intent analyticsIntent = new Intent();
        // The event id is sent as extra data with the screen-shown action.
        Bundle eventData = new Bundle();
        eventData.putString(UserAnalyticsActions.ActionData.EVENT_ID.getActionDataName(),eventId);
        analyticsIntent.putExtras(eventData);
        // Send analytics
        UserAnalyticsDelegate.INSTANCE.getHandler().sendAnalyticsEvent(
                new UserAnalyticsDelegate.AnalyticsData(UserAnalyticsActions.Action.ACTION_TICKETDETAILSSCREENSHOWED.getActionName(),eventData));
    }

    @Override
    public void displayTicketDetails(TmxEventTicketsResponseBody.EventTicket eventTicket) {
        // Each call builds a new adapter, replacing any earlier one and its data.
        mAdapter = new TmxTicketDetailsAdapter(mContext, eventTicket);
        m_rvTicketDetails.setAdapter(mAdapter);
    }

    public void refreshPriceCodes(TmxEventTicketsResponseBody.EventTicket eventTicket) {
        // A ticket without price codes leaves the list unchanged. mAdapter must already have been
        // set by displayTicketDetails.
        if (eventTicket.getPriceCodes() != null) {
            mAdapter.swapData(mContext, eventTicket);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the pager position passed to newInstance, or 0 if there were no arguments.
     */
    public int getPosition() {
        return mPosition;
    }
}
