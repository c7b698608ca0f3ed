package scratchscreens;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.*;

import backend.BackendServer;
import com.example.asus.gbzhitong.*;
import com.example.asus.gbzhitong.activity.*;
import com.example.asus.gbzhitong.bean.NoticeData;
import com.example.asus.gbzhitong.home.activity.ShoppingCartActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import java.io.Serializable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensScratchTest {
    private static final BackendServer SERVER = BackendServer.start(0);
    static { System.setProperty("gbzhitong.backend", "127.0.0.1:" + SERVER.port()); }

    private static void waitFor(java.util.function.BooleanSupplier c) throws Exception {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void plainAndNotice() {
        OpenDoorActivity a = Robolectric.buildActivity(OpenDoorActivity.class).setup().get();
        assertEquals("開門", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
        System.out.println("version " + SettingActivity.getAppVersionCode(a));
        NoticeData d = new Gson().fromJson("{\"huodong\":[{\"title\":\"T1\",\"s_time\":\"2024\"},{\"title\":\"T2\",\"s_time\":\"2025\"}]}", NoticeData.class);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class).putExtra("list", (Serializable) d.getHuodong());
        NoticeListActivity n = Robolectric.buildActivity(NoticeListActivity.class, in).setup().get();
        ListView lv = n.findViewById(R.id.lv_notice);
        assertEquals(2, lv.getAdapter().getCount());
        NoticeListActivity e = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        assertEquals(0, ((ListView) e.findViewById(R.id.lv_notice)).getAdapter().getCount());
        com.example.asus.gbzhitong.qhs.fragment.PhoneFragment p = com.example.asus.gbzhitong.qhs.fragment.PhoneFragment.newInstance(7);
        assertEquals(7, p.getArguments().getInt("category_id"));
    }

    @Test
    public void cart() throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) l.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) l.findViewById(R.id.et_password)).setText("123456");
        ((CheckBox) l.findViewById(R.id.checkbox)).setChecked(true);
        l.findViewById(R.id.ll_login).performClick();
        waitFor(() -> HCFPreference.getInstance().getToken(l) != null && !"0".equals(HCFPreference.getInstance().getToken(l)));
        System.out.println("token " + HCFPreference.getInstance().getToken(l) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ShoppingCartActivity c = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ExpandableListView elv = c.findViewById(R.id.elv_cart);
        waitFor(() -> elv.getExpandableListAdapter().getGroupCount() > 0);
        TextView total = c.findViewById(R.id.tv_total);
        CheckBox all = c.findViewById(R.id.cb_all);
        System.out.println(total.getText() + " all=" + all.isChecked() + " groups=" + elv.getExpandableListAdapter().getGroupCount() + " expanded=" + elv.isGroupExpanded(0) + elv.isGroupExpanded(1));
        all.performClick();
        ShadowLooper.idleMainLooper();
        System.out.println(total.getText() + " all=" + all.isChecked());
        all.performClick();
        ShadowLooper.idleMainLooper();
        System.out.println(total.getText() + " all=" + all.isChecked());
    }
}
