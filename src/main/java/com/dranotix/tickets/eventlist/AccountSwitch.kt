/*
 * Builds account-switch entries from related accounts or member info, and shows one entry in a
 * LinearLayout as stacked text views. mapToAccountSwitchList turns each related account into an
 * item. When the list is null it instead builds a single default item from the archtics member
 * info, then the host member info. addItem formats the member id and phone with string resources
 * and replaces the layout's children. Its first line is drawn larger and in black.
 */
package com.dranotix.tickets.eventlist

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dranotix.tickets.R
import com.dranotix.tickets.login.TmxAccountDetailsResponseBody
import com.dranotix.tickets.login.UserInfoManager

/**
 * The nickname falls back to the related account whose id matches the current memberId, then to
 * "". The name always joins first and last name with a space, so when both are missing it is " ".
 */
internal fun TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount.mapToAccountSwitchItem(
	userInfoManager: UserInfoManager,
	archticsMemberInfo: UserInfoManager.MemberInfo?,
): AccountSwitchItem =
	AccountSwitchItem(
		nickname = (this.mName?.takeIf { it.isNotBlank() } ?: userInfoManager.findRelatedAccount(userInfoManager.memberId)?.mName ?: ""),
		email = archticsMemberInfo?.email ?: "",
		name = "${archticsMemberInfo?.firstName ?: ""} ${archticsMemberInfo?.lastName ?: ""}",
		accountId = UserInfoManager.getArchticsAccountId(this.mMemberId) ?: "",
		phone = archticsMemberInfo?.phone ?: "",
		memberRelatedAccount = this,
	)

/**
 * Name and email come from the archtics info whenever it is non-null. Phone and accountId fall
 * back to the host info only when the archtics value is null or blank.
 */
internal fun makeDefaultAccountSwitchItem(
	archticsMemberInfo: UserInfoManager.MemberInfo?,
	hostMemberInfo: UserInfoManager.MemberInfo?,
): List<AccountSwitchItem> = listOf(
	AccountSwitchItem(
		name = makeAccountSwitchName(archticsMemberInfo, hostMemberInfo),
		email = makeAccountSwitchEmail(archticsMemberInfo, hostMemberInfo),
		phone = (archticsMemberInfo?.phone?.takeIf { it.isNotBlank() } ?: hostMemberInfo?.phone?.takeIf { it.isNotBlank() }),
		accountId = (archticsMemberInfo?.localId?.takeIf { it.isNotBlank() } ?: hostMemberInfo?.localId?.takeIf { it.isNotBlank() })
	)
)

/**
 * Only a null receiver produces the default item; an empty list maps to an empty result.
 */
fun List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount>?.mapToAccountSwitchList(
	userInfoManager: UserInfoManager,
	archticsMemberInfo: UserInfoManager.MemberInfo?,
	hostMemberInfo: UserInfoManager.MemberInfo?,
): List<AccountSwitchItem> = this?.map { it.mapToAccountSwitchItem(userInfoManager, archticsMemberInfo) }
	?: makeDefaultAccountSwitchItem(archticsMemberInfo, hostMemberInfo)

/**
 * textSize and textColor are resource ids. The dimension is already resolved to pixels, so it is
 * applied with COMPLEX_UNIT_PX to avoid scaling it a second time.
 */
internal fun Context.makeAccountSwithTextView(
	text: String,
	textSize: Int,
	textColor: Int,
): AppCompatTextView =
	AppCompatTextView(this).apply {
		layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT,
		)
		setTextColor(ContextCompat.getColor(this@makeAccountSwithTextView, textColor))
		setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
			resources.getDimension(textSize),
		)
		setText(text)
	}

internal fun LinearLayout.addItem(accountSwitchItem: AccountSwitchItem) {
	// A null or blank accountId yields an empty line rather than a label.
	val code = accountSwitchItem.accountId.takeIf { !it.isNullOrBlank() }
		?.let { context.getString(R.string.tickets_label_member_id, it) } ?: ""
	// A missing phone shows a placeholder string instead of an empty line.
	val phone = (
		accountSwitchItem.phone?.takeIf { it.isNotBlank() }
			?.let { context.getString(R.string.tickets_label_member_phone, it) }
			?: context.getString(R.string.tickets_label_member_phone_missing)
		)
	// With a nickname, the entry has five lines and the name moves to third place; without one it
	// has four lines and the name leads.
	val items = when {
		!accountSwitchItem.nickname.isNullOrBlank() -> listOf(
			accountSwitchItem.nickname ?: "",
			accountSwitchItem.email ?: "",
			accountSwitchItem.name ?: "",
			code,
			phone,
		)
		else -> listOf(
			accountSwitchItem.name ?: "",
			accountSwitchItem.email ?: "",
			code,
			phone
		)
	}

	// Clearing first makes repeated calls replace the shown entry instead of appending to it.
	removeAllViews()
	items.forEachIndexed { index, name ->
		addView(
			context.makeAccountSwithTextView(
				name,
				if (index == 0) R.dimen.tickets_text_size_body else R.dimen.tickets_text_size_body_small,
				if (index == 0) R.color.black else R.color.tickets_gray_2,
			)
		)
	}
}

/**
 * Archtics info takes precedence over host info whenever it is non-null.
 */
internal fun makeAccountSwitchName(
	archticsMemberInfo: UserInfoManager.MemberInfo?,
	hostMemberInfo: UserInfoManager.MemberInfo?,
): String? = when {
	archticsMemberInfo != null -> "${archticsMemberInfo.firstName} ${archticsMemberInfo.lastName}"
	hostMemberInfo != null -> "${hostMemberInfo.firstName} ${hostMemberInfo.lastName}"
	else -> null
}

internal fun makeAccountSwitchEmail(
	archticsMemberInfo: UserInfoManager.MemberInfo?,
	hostMemberInfo: UserInfoManager.MemberInfo?,
): String? = when {
	archticsMemberInfo != null -> archticsMemberInfo.email
	hostMemberInfo != null -> hostMemberInfo.email
	else -> null
}
