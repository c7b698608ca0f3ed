/*
 * Drives the mall tab, the shopping cart, the repair order list and a shop's goods list under
 * Robolectric, against the server held by Stand. logIn stores a resident login first where a
 * screen needs one. Checks read what the screens show: tab strips, list rows found by their text
 * through row, the cart total line and the selection marks. marked is used where the look of a
 * mark matters. Both cart tests expect the same starting total of 67.40, so each starts from the
 * seeded cart rather than from the other test's changes. The last test runs without logIn to reach
 * the refusal paths.
 */
package com.example.asus.gbzhitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.asus.gbzhitong.activity.AllProductActivity;
import com.example.asus.gbzhitong.activity.HomeRepairActivity;
import com.example.asus.gbzhitong.activity.LoginActivity;
import com.example.asus.gbzhitong.activity.ProductDetailActivity;
import com.example.asus.gbzhitong.activity.RepairApplyActivity;
import com.example.asus.gbzhitong.activity.RepairDetailActivity;
import com.example.asus.gbzhitong.fragment.ServiceFragment;
import com.example.asus.gbzhitong.home.activity.ShoppingCartActivity;
import com.example.asus.gbzhitong.qhs.activity.ClassifyActivity;
import com.example.asus.gbzhitong.qhs.activity.SearchActivity;
import com.lzy.okgo.OkGo;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Mall tab, shopping cart, repair orders, shop goods. */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends Stand {
    /** Whether a cart mark looks marked: its drawable differs from that of a plain enabled mark. */
    private static boolean marked(View mark) {
        // The current drawable state may carry checked or selected; any state that picks a
        // different drawable from the enabled-only state counts as marked, whichever of those
        // states the view sets.
        StateListDrawable look = (StateListDrawable) ((CompoundButton) mark).getButtonDrawable();
        return look.findStateDrawableIndex(mark.getDrawableState())
                != look.findStateDrawableIndex(new int[]{android.R.attr.state_enabled});
    }

    @Test
    public void mallTabShowsCategoriesProfileAndAsksTheChosenCategory() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // bar4 opens the mall page, so the ServiceFragment is looked up only after this click.
        click(main.findViewById(R.id.main_activity_bar4));
        Fragment mall = fragment(main, ServiceFragment.class);
        View page = mall.getView();
        TextView nick = page.findViewById(R.id.tv_nickName);
        // the profile is asked with the community usertoke, not the shop token
        waitFor(() -> "陳大文".equals(nick.getText().toString()));
        ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tablayout)).getChildAt(0);
        // Three tabs are expected once the category reply is in, with 首页 first.
        waitFor(() -> strip.getChildCount() == 3);
        assertEquals("首页", ((TextView) strip.getChildAt(0)).getText().toString());
        // each tab asks for its own category and its page shows the products
        View pager = page.findViewById(R.id.viewpager);
        // row finds each tab by its label, so only the first tab's position is relied on.
        click(row(strip, "家電"));
        // Each tab's page shows only its own category: 家電 has two products, 手機 one.
        waitFor(() -> shows(pager, "商品\n電飯煲\n座地風扇"));
        click(row(strip, "手機"));
        waitFor(() -> shows(pager, "商品\n智能手機"));

        click(page.findViewById(R.id.ll_search));
        // started names the class of the activity the last click started, so each header control
        // is checked right after its own click.
        assertEquals(SearchActivity.class.getName(), started(main));
        click(page.findViewById(R.id.iv_classify));
        assertEquals(ClassifyActivity.class.getName(), started(main));
        click(page.findViewById(R.id.iv_news));
        assertEquals(ShoppingCartActivity.class.getName(), started(main));
    }

    @Test
    public void leavingBeforeTheMallRepliesArriveIsNoCrash() {
        logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ServiceFragment mall = fragment(main.get(), ServiceFragment.class);
        // The OkGo client's dispatcher counts requests still in flight, which tells the test when
        // the first round of replies is done.
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && shows(mall.getView(), "陳大文"));
        // profile and categories asked again, then the resident leaves before the replies
        mall.requestData();
        // requestData sends the profile and category requests again, and the activity is torn down
        // before they can answer.
        main.pause().stop().destroy();
        waitFor(() -> calls.runningCallsCount() == 0);
        // With no call running the replies have arrived; idle then runs what they posted to the
        // main looper, after the fragment lost its activity.
        idle();
        // A null activity shows the fragment is detached; reaching this line without an exception
        // is the check that the late replies did no harm.
        assertNull(mall.getActivity());
    }

    private static ShoppingCartActivity openCart(String total) {
        // Builds a new cart screen and waits until its total line reads exactly the given text,
        // which shows only once the cart reply is on screen.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        TextView shown = cart.findViewById(R.id.tv_total);
        waitFor(() -> shown.getText().toString().equals(total));
        return cart;
    }

    @Test
    public void cartSelectsAGoodChangesQuantitiesAndFollowsTheTotal() {
        logIn();
        // seed: 礦泉水 5.50 x2 and 蘋果 18.80 x3 selected, 鮮牛奶 12.00 x1 not
        ShoppingCartActivity cart = openCart("合計：¥67.40");
        ViewGroup list = cart.findViewById(R.id.elv_cart);
        CheckBox all = cart.findViewById(R.id.cb_all);
        TextView total = cart.findViewById(R.id.tv_total);
        assertFalse(all.isChecked());
        // With the milk unselected, its shop is not fully selected, so the shop mark and
        // select-all are both off.
        assertFalse(row(list, "翠景便利店").findViewById(R.id.rb_select).isSelected());
        assertTrue(marked(row(list, "礦泉水").findViewById(R.id.rb_select_goods)));

        click(row(list, "鮮牛奶").findViewById(R.id.rb_select_goods));
        // Selecting the milk adds 12.00: 67.40 + 12.00 = 79.40, and with every good selected the
        // shop mark and select-all turn on as well.
        assertEquals("合計：¥79.40", total.getText().toString());
        assertTrue(row(list, "鮮牛奶").findViewById(R.id.rb_select_goods).isSelected());
        assertTrue(row(list, "翠景便利店").findViewById(R.id.rb_select).isSelected());
        assertTrue(all.isChecked());

        click(row(list, "礦泉水").findViewById(R.id.btn_add));
        assertEquals("3", text(row(list, "礦泉水"), R.id.tv_num));
        // One more water is 3 × 5.50 = 16.50, so the total grows by 5.50 to 84.90; minus brings it
        // back to 79.40.
        assertEquals("合計：¥84.90", total.getText().toString());
        click(row(list, "礦泉水").findViewById(R.id.btn_reduce));
        assertEquals("合計：¥79.40", total.getText().toString());
        click(row(list, "鮮牛奶").findViewById(R.id.btn_reduce));
        // The milk is already at 1, the lowest quantity, so minus is refused with a toast and both
        // quantity and total stay.
        assertEquals("该宝贝不能减少了哦!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row(list, "鮮牛奶"), R.id.tv_num));
        assertEquals("合計：¥79.40", total.getText().toString());

        // editCart reached the stand-in: the cart read anew has the milk selected
        openCart("合計：¥79.40");
    }

    @Test
    @Config(qualifiers = "h1200dp") // all five cart rows on screen
    public void cartShopAndSelectAllRulesAndQuantityCap() {
        logIn();
        // The h1200dp qualifier makes the screen tall enough for both shop rows and all three
        // goods, so row can find every one.
        ShoppingCartActivity cart = openCart("合計：¥67.40");
        ViewGroup list = cart.findViewById(R.id.elv_cart);
        CheckBox all = cart.findViewById(R.id.cb_all);
        TextView total = cart.findViewById(R.id.tv_total);

        // a shop's mark selects all its goods, and unselects them again
        click(row(list, "翠景便利店").findViewById(R.id.rb_select));
        assertTrue(row(list, "鮮牛奶").findViewById(R.id.rb_select_goods).isSelected());
        assertTrue(all.isChecked());
        // Selecting the 翠景便利店 shop adds its unselected milk: 67.40 + 12.00 = 79.40.
        assertEquals("合計：¥79.40", total.getText().toString());
        click(row(list, "翠景便利店").findViewById(R.id.rb_select));
        assertFalse(row(list, "礦泉水").findViewById(R.id.rb_select_goods).isSelected());
        assertFalse(marked(row(list, "翠景便利店").findViewById(R.id.rb_select)));
        assertFalse(all.isChecked());
        // Unselecting the shop drops water and milk: 79.40 − 11.00 − 12.00 = 56.40, the apples
        // alone.
        assertEquals("合計：¥56.40", total.getText().toString());

        // unselecting the only good of a shop clears its mark
        click(row(list, "蘋果").findViewById(R.id.rb_select_goods));
        assertFalse(row(list, "鮮果屋").findViewById(R.id.rb_select).isSelected());
        // The apples were the only selected good left, so the total falls to 0.00.
        assertEquals("合計：¥0.00", total.getText().toString());

        // select-all selects every shop and good
        click(all);
        assertTrue(row(list, "鮮果屋").findViewById(R.id.rb_select).isSelected());
        assertTrue(row(list, "鮮牛奶").findViewById(R.id.rb_select_goods).isSelected());
        // Everything selected: 11.00 + 56.40 + 12.00 = 79.40.
        assertEquals("合計：¥79.40", total.getText().toString());

        // + stops at 10
        for (int i = 0; i < 8; i++) {
            click(row(list, "蘋果").findViewById(R.id.btn_add));
        }
        // Eight presses from 3 would reach 11, but the count stops at 10: 10 × 18.80 = 188.00,
        // plus 11.00 and 12.00 gives 211.00.
        assertEquals("10", text(row(list, "蘋果"), R.id.tv_num));
        assertEquals("合計：¥211.00", total.getText().toString());
    }

    @Test
    public void repairTabsListTheirOrdersAndOpenApplyAndDetail() {
        logIn();
        HomeRepairActivity repair = Robolectric.buildActivity(HomeRepairActivity.class).setup().get();
        ViewGroup list = repair.findViewById(R.id.recyclerView);
        // The default tab, bar2 and bar3 each list exactly one order, told apart by its text.
        waitFor(() -> list.getChildCount() == 1 && shows(list, "廚房水龍頭漏水"));
        click(repair.findViewById(R.id.main_activity_bar2));
        waitFor(() -> list.getChildCount() == 1 && shows(list, "客廳燈不亮"));
        click(repair.findViewById(R.id.main_activity_bar3));
        waitFor(() -> list.getChildCount() == 1 && shows(list, "門鎖更換"));

        click(row(list, "門鎖更換"));
        Intent detail = shadowOf(repair).getNextStartedActivity();
        assertEquals(RepairDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The clicked row hands its order's id to RepairDetailActivity in the "id" extra.
        assertEquals("303", detail.getStringExtra("id"));
        click(repair.findViewById(R.id.ll_apply));
        assertEquals(RepairApplyActivity.class.getName(), started(repair));
    }

    @Test
    public void shopGoodsListOpensTheDetail() {
        // shop_id must be in the starting intent; the list asks for that shop's goods.
        AllProductActivity goods = Robolectric.buildActivity(AllProductActivity.class,
                new Intent(app, AllProductActivity.class).putExtra("shop_id", "1")).setup().get();
        ViewGroup list = goods.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        click(row(list, "鮮牛奶"));
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("id"));
        // The detail gets the good's own id and also the shop_id the list was opened with.
        assertEquals("1", detail.getStringExtra("shop_id"));
    }

    @Test
    public void unknownUserAndUnknownShopAreTurnedAway() {
        // not logged in: the repair list's 401 sends the resident to LoginActivity
        HomeRepairActivity repair = Robolectric.buildActivity(HomeRepairActivity.class).setup().get();
        // isFinishing is awaited first, because the move to LoginActivity comes only after the
        // refused reply.
        waitFor(repair::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(repair));

        // The server knows no shop 9, so only the toast is checked.
        Robolectric.buildActivity(AllProductActivity.class,
                new Intent(app, AllProductActivity.class).putExtra("shop_id", "9")).setup();
        waitFor(() -> "店鋪不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
