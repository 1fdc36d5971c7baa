/*
 * Robolectric tests that the generated binding classes inflate their layouts, point each field at
 * a view inside the tree, fail with named errors when bind() meets a view that lacks a required
 * child, and push Slide values into views. A plain Activity created in setUp supplies the
 * LayoutInflater for every test, and @Config sets a bare Application so the tests run under the
 * platform's plain application class.
 */
package com.belravel.nba.mobileapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.belravel.nba.mobile.accounts.data.Slide;
import com.belravel.nba.mobileapp.BR;
import com.belravel.nba.mobileapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsInflateTest {
    private Activity activity;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        inflater = activity.getLayoutInflater();
    }

    private static void assertIn(View root, View view) {
        // Walks up from view toward root, asserting that each step has a View parent; it passes
        // when root is view or one of its ancestors, and fails once the walk reaches a null or
        // non-View parent.
        for (View v = view; v != root; v = (View) v.getParent()) {
            assertTrue(v.getParent() instanceof View);
        }
    }

    @Test
    public void everyBindingInflatesItsLayoutWithAllItsViews() {
        BoxPlayersFragmentBinding box = BoxPlayersFragmentBinding.inflate(inflater);
        assertIn(box.getRoot(), box.boxPlayersSegButtons.getRoot());
        assertIn(box.getRoot(), box.boxPlayersNoStats);

        FrameLayout parent = new FrameLayout(activity);
        // With attachToParent true, the root becomes the parent's child; the trade binding below
        // uses false, so the count stays at 1.
        CardDraftD34Binding card = CardDraftD34Binding.inflate(inflater, parent, true);
        assertSame(card.getRoot(), parent.getChildAt(0));
        assertSame(card.tradeRv, card.getRoot().findViewById(R.id.trade_rv));
        // The RecyclerView already has a layout manager right after inflation.
        assertTrue(card.tradeRv.getLayoutManager() != null);

        CardDraftD34TradeBinding trade = CardDraftD34TradeBinding.inflate(inflater, parent, false);
        assertEquals(1, parent.getChildCount());
        assertIn(trade.getRoot(), trade.chevron);

        CardNflLiveStreamFragmentBinding stream = CardNflLiveStreamFragmentBinding.inflate(inflater);
        assertIn(stream.nflLiveStreamRoot, stream.locationOverlay);
        HeadlineVideoItemViewBinding headline = HeadlineVideoItemViewBinding.inflate(inflater);
        assertIn(headline.getRoot(), headline.headlineVideo);
        ListLoadingActivityBinding list = ListLoadingActivityBinding.inflate(inflater);
        assertIn(list.getRoot(), list.list);
        LivePlayerFragmentLayoutBinding live = LivePlayerFragmentLayoutBinding.inflate(inflater);
        // The layout's root carries its own field, which is the same object getRoot returns.
        assertSame(live.root, live.getRoot());
        assertIn(live.getRoot(), live.videoContainer);
        NflWidgetGameBinding game = NflWidgetGameBinding.inflate(inflater);
        // The third home timeout view sits inside widgetTimeoutsHome rather than directly under
        // the root.
        assertIn(game.widgetTimeoutsHome, game.widgetTimeoutsHome3);
        NflWidgetMediaBinding media = NflWidgetMediaBinding.inflate(inflater);
        assertIn(media.getRoot(), media.widgetDividerOn);
        NielsenOptOutLayoutBinding nielsen = NielsenOptOutLayoutBinding.inflate(inflater);
        // The layout is just the WebView, so the field and the root are one view.
        assertSame(nielsen.nielsenWebview, nielsen.getRoot());
        SettingsActivityBinding settings = SettingsActivityBinding.inflate(inflater);
        // Both included button layouts sit inside buttonGroup, and their bindings expose their own
        // roots.
        assertIn(settings.buttonGroup, settings.settingsButtonLeft.getRoot());
        assertIn(settings.buttonGroup, settings.settingsButtonRight.getRoot());

        PushMediaActivityBinding push = PushMediaActivityBinding.inflate(inflater);
        // A data-binding layout returns its Impl subclass, stores itself as the root's tag, and
        // accepts BR.slide even with a null value.
        assertTrue(push instanceof PushMediaActivityBindingImpl);
        assertIn(push.getRoot(), push.pushMediaPlayer);
        assertIn(push.getRoot(), push.pushMediaImage);
        assertSame(push, push.getRoot().getTag());
        assertTrue(push.setVariable(BR.slide, null));

        // The final null is the DataBindingComponent; the generic inflate returns the typed
        // binding for this layout id.
        LayoutSsoPersonalizationSelectionBinding sso = DataBindingUtil.inflate(inflater,
                R.layout.layout_sso_personalization_selection, null, false, null);
        assertIn(sso.toolbar, sso.toolbarTitle);
        assertIn(sso.getRoot(), sso.selectionRecyclerView);
    }

    @Test
    public void bindingAViewThatLacksARequiredChildNamesTheMissingView() {
        ViewGroup trade = (ViewGroup) inflater.inflate(R.layout.card_draft_d34_trade, null);
        // With the required chevron removed, bind throws a NullPointerException naming the full
        // resource name.
        trade.removeView(trade.findViewById(R.id.chevron));
        try {
            CardDraftD34TradeBinding.bind(trade);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.belravel.nfl.vikings:id/chevron", e.getMessage());
        }

        LinearLayout media = (LinearLayout) inflater.inflate(R.layout.nfl_widget_media, null);
        // Removing widget_divider_on does not throw; the field is simply null, so that view is
        // optional for this binding.
        media.removeView(media.findViewById(R.id.widget_divider_on));
        assertNull(NflWidgetMediaBinding.bind(media).widgetDividerOn);

        View unbound = inflater.inflate(R.layout.push_media_activity, null);
        // Data-binding bind relies on the tag set at inflation; with the tag cleared, bind rejects
        // the view with an IllegalArgumentException naming the layout.
        unbound.setTag(null);
        try {
            PushMediaActivityBinding.bind(unbound);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The tag for push_media_activity is invalid. Received: null", e.getMessage());
        }
    }

    @Test
    public void personalizationSelectionShowsTheSlideAndHidesSkipWhenItSays() {
        LayoutSsoPersonalizationSelectionBinding sso = DataBindingUtil.inflate(inflater,
                R.layout.layout_sso_personalization_selection, null, false, null);
        // Attaching the root to the activity lets the scheduled bindings run when the looper is
        // idled.
        activity.setContentView(sso.getRoot());

        // The last Slide argument false keeps the skip button VISIBLE, and true below turns it
        // GONE.
        sso.setSlide(new Slide("Personalize", "Pick your teams", "Continue", "Skip for now", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Personalize", sso.toolbarTitle.getText().toString());
        assertEquals("Pick your teams", sso.selectionTitle.getText().toString());
        assertEquals("Continue", sso.selectionContinue.getText().toString());
        assertEquals("Skip for now", sso.selectionSkipButton.getText().toString());
        assertEquals(View.VISIBLE, sso.selectionSkipButton.getVisibility());
        assertFalse(sso.hasPendingBindings());

        // setVariable returns true for the slide variable the layout declares and false for
        // BR.item, which it does not; executePendingBindings applies the change at once, with no
        // idle needed.
        assertTrue(sso.setVariable(BR.slide, new Slide("Alerts", "Choose alerts", "Done", "Skip", true)));
        assertFalse(sso.setVariable(BR.item, null));
        sso.executePendingBindings();
        assertEquals("Choose alerts", sso.selectionTitle.getText().toString());
        assertEquals(View.GONE, sso.selectionSkipButton.getVisibility());
    }
}
