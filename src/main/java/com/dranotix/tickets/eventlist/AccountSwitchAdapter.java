/*
 * Backs an account-switcher list. The first rows are the related accounts from the given list,
 * shown only when account switching is enabled in the config. After them comes at most one row for
 * logging into another account, present while either the Archtics or the host member info is
 * missing. Each row view keeps a ViewHolder in its tag. Related rows get an indent, a highlight
 * for the current account, default markers and a brand logo loaded asynchronously. The final row
 * shows an add-account icon and a login prompt that names a team.
 */
package com.dranotix.tickets.eventlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranotix.tickets.R;
import com.dranotix.tickets.login.ConfigManager;
import com.dranotix.tickets.login.UserInfoManager;
import com.dranotix.tickets.util.BrandLogoHelper;
import com.dranotix.tickets.util.Log;

import java.util.List;

public final class AccountSwitchAdapter extends BaseAdapter {
    private static final String TAG = "RelatedAccountAdapter";

    /**
     * Fixed in the constructor, so later changes to the list's size are not reflected in getCount
     * or getItem.
     */
    private int accountItemsCount = 0;

    private final Context mContext;
    private LayoutInflater mLayoutInflater;
    private final List<AccountSwitchItem> mList;
    private String currentAccount;
    private final UserInfoManager.MemberInfo mArchticsUserInfo;
    private final UserInfoManager.MemberInfo mHostUserInfo;
    private boolean mHideTMCell;
    /**
     * Passed to setPadding, which takes pixels, so this indent is not density-scaled.
     */
    private static final int RELATED_ITEM_INDENT = 24;
    public static final int TEAM_ICON_SIZE = 32;

    public boolean isHostLoggedIn() {
        return mHostUserInfo != null;
    }

    public boolean isArchticsLoggedIn() {
        return mArchticsUserInfo != null;
    }

    public AccountSwitchAdapter(Context context,
                                List<AccountSwitchItem> list,
                                String accountId,
                                UserInfoManager.MemberInfo archticsUserInfo,
                                UserInfoManager.MemberInfo hostUserInfo,
                                boolean hideTMCell) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
        currentAccount = accountId;
        mArchticsUserInfo = archticsUserInfo;
        mHostUserInfo = hostUserInfo;
        ConfigManager configManager = ConfigManager.getInstance(mContext);
        // For example, with switching enabled and a list of 3 items this is 3; if switching is
        // disabled or the list is null it is 0.
        accountItemsCount = configManager.isAccountSwitchEnabled() && mList != null ? mList.size() : 0;
        mHideTMCell = hideTMCell;
    }

    @Override
    public int getCount() {
        // For example, with 3 accounts and only host info present, the count is 4. With both infos
        // present, it is 3 and there is no extra row.
        return accountItemsCount + ((mArchticsUserInfo != null && mHostUserInfo != null ) ? 0 : 1); // +1 for adding another account
    }

    @Override
    public AccountSwitchItem getItem(int i) {
        // Positions past the related accounts get an empty placeholder item.
        if(i < accountItemsCount) {
            return mList.get(i);
        }
        else {
            return new AccountSwitchItem();
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A view without a tag, such as the blank view returned for a hidden cell, is not reused
        // and a fresh row is inflated instead.
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = mLayoutInflater.inflate(R.layout.tickets_view_item_account_switcher, null);
            viewHolder = new ViewHolder();
            viewHolder.accountNameWrapper = view.findViewById(R.id.tickets_account_switch_name_wrapper);
            viewHolder.itemBackground = view.findViewById(R.id.tickets_account_switch_background);
            viewHolder.iconArchtics = view.findViewById(R.id.tickets_switch_account_selector_image_archtics);
            viewHolder.iconHost = view.findViewById(R.id.tickets_switch_account_selector_image_host);
            viewHolder.isDefault = view.findViewById(R.id.tickets_account_switch_default);

            view.setTag(viewHolder);
        }
        // Records which position this holder is bound to, for the async logo check in
        // bindRelatedItem.
        viewHolder.index = position;

        if(position<accountItemsCount) {
            return bindRelatedItem(view, position, viewHolder);
        } else if(mHostUserInfo==null || mArchticsUserInfo==null) {
            if(!mHideTMCell)
                return bindLastItem(view, viewHolder);
            else {
                // When the cell is hidden, a plain empty View is returned in place of the inflated
                // row.
                view = new View(mContext);
            }
        } else {
            // The count excludes this case, so reaching it means a position beyond the expected
            // range; the row is returned without binding.
            Log.e(TAG, "RelatedAccountsAdapter: Error items calculation!");
        }
        return view;
    }

    private View bindRelatedItem(View view, int position, ViewHolder viewHolder) {
        AccountSwitchItem item = getItem(position);

        // set padding to create hierarchy
        View accountNameWrapper = viewHolder.accountNameWrapper;
        accountNameWrapper.setPadding(RELATED_ITEM_INDENT, 0,0,0);

        //set current item color
        if (currentAccount == null) {
            if (item.getMemberRelatedAccount().mIsCurrent) {
                // A translucent black background marks the current account.
                viewHolder.itemBackground.setBackgroundColor(0x22000000);
            } else {
                viewHolder.itemBackground.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            if(currentAccount.equals(item.getMemberRelatedAccount().mMemberId)) {
                viewHolder.itemBackground.setBackgroundColor(0x22000000);
            } else {
                viewHolder.itemBackground.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        AccountSwitchKt.addItem((LinearLayout) viewHolder.accountNameWrapper,
                item);

        // The logo loads asynchronously; if the holder has been rebound to another position by
        // the time it arrives, the logo is dropped.
        BrandLogoHelper.loadBrandLogoImage(mContext, TEAM_ICON_SIZE, new BrandLogoHelper.LogoImageLoadedListener() {
            @Override
            public void onLogoImageLoaded(Drawable drawable) {
                if (viewHolder.index != position) {
                    return;
                }
                viewHolder.iconArchtics.setImageDrawable(drawable);
                viewHolder.iconArchtics.setVisibility(View.VISIBLE);
            }
        });

        // The host icon appears only on the default account, and only when host info is present.
        viewHolder.iconHost.setVisibility(item.getMemberRelatedAccount().mIsDefault && isHostLoggedIn() ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the space reserved, so rows stay aligned whether or not
        // they are the default.
        viewHolder.isDefault.setVisibility(item.getMemberRelatedAccount().mIsDefault ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    private View bindLastItem(View view, ViewHolder viewHolder) {
        // The add-account icon goes in the host slot until host info exists, and in the Archtics
        // slot after that.
        if(!isHostLoggedIn()) {
            viewHolder.iconHost.setImageResource(R.drawable.tickets_add_account);
            viewHolder.iconHost.setVisibility(View.VISIBLE);
            viewHolder.iconArchtics.setVisibility(View.GONE);
        } else {
            viewHolder.iconArchtics.setImageResource(R.drawable.tickets_add_account);
            viewHolder.iconArchtics.setVisibility(View.VISIBLE);
            viewHolder.iconHost.setVisibility(View.GONE);
        }
        viewHolder.itemBackground.setBackgroundColor(Color.TRANSPARENT);
        // The name stays empty when neither info is present.
        String teamName = "";
        if(mArchticsUserInfo != null) {
            teamName = mContext.getString(R.string.tickets_ticketmaster);
        } else if(mHostUserInfo != null) {
            ConfigManager configManager = ConfigManager.getInstance(this.mContext);
            teamName = configManager.getTeamDisplayName();
        }

        // A recycled related row carries an indent and its own child views, so both are cleared
        // before the prompt is added.
        viewHolder.accountNameWrapper.setPadding(0, 0, 0, 0);
        ((LinearLayout)viewHolder.accountNameWrapper).removeAllViews();
        ((LinearLayout)viewHolder.accountNameWrapper).addView(AccountSwitchKt.makeAccountSwithTextView(
                mContext,mContext.getString(R.string.tickets_login_to_team_account, teamName), R.dimen.tickets_text_size_body, R.color.black)
        );
        viewHolder.isDefault.setVisibility(View.GONE);
        return view;
    }

    /**
     * Caches one row's child views; index is updated on every bind so stale logo callbacks can be
     * detected.
     */
    private class ViewHolder {
        View accountNameWrapper;
        public LinearLayout itemBackground;
        int index;
        View isDefault;
        ImageView iconArchtics;
        ImageView iconHost;
    }
}
