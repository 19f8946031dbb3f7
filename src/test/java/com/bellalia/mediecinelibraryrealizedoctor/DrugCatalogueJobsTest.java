/*
 * Drives the app as the signed-in patient through its drug screens and checks both what they show
 * and what the fake server's store records. It covers a drug's detail page keeping and dropping a
 * standing drug, the catalogue by type feeding the cart and then the confirm web page, the drug
 * picker feeding the drug-use form and its message, and the search history. Each job launches its
 * screen with an Intent, scripts taps and typing through app.run, then reads toasts, the top
 * activity, visible texts or store collections. Layout is checked by comparing on-screen positions
 * from the x and y helpers, never fixed pixel values.
 */
package com.bellalia.mediecinelibraryrealizedoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.media.utils.MActivityManager;
import com.bellalia.im.httppolling.activities.DrugUseConditionActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugSearchForPatientActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.SearchActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.SearchResultActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.doctorunion.activity.medicine.DrugShoppingCartActivity;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.ui.DrugTypeListActivity;
import com.bellalia.patientcircle.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** G6 a drug's details and standing drugs; G7 the catalogue and the cart. */
public class DrugCatalogueJobsTest extends JobTest {

    /** Every job here is the signed-in patient's; the login's replies get more time on a busy machine. */
    @Before
    public void signInAsThePatient() {
        // settleMillis is put back to 1000 afterwards, so the job's own waits use the shorter
        // settle.
        app.settleMillis = 3000;
        signIn();
        app.settleMillis = 1000;
    }

    /**
     * Counts standingDrugs entries for one goods id: 0 means not kept, 1 means kept once, and more
     * would mean duplicates.
     */
    private int standing(String goodsId) {
        return server.store.filter("standingDrugs", s -> goodsId.equals(s.getString("goodsId"))).size();
    }

    @Test
    public void g6_aDrugsDetailShowsAndTheDrugIsKeptAsAStandingDrugThenDropped() {
        // Only the goods id is set; the name and approval number the next assertion finds are not
        // taken from this object.
        MedicineInfo drug = new MedicineInfo();
        drug.goodId = "6001";
        app.launch(new Intent(RuntimeEnvironment.getApplication(), DrugDetailActivity.class)
                .putExtra(DrugDetailActivity.KEY_MEDICINE_INFO, drug)
                .putExtra(DrugDetailActivity.KEY_TYPE_FROM_PAGE, DrugDetailActivity.TypeFromPage.FROM_PATIENT_SUPPLIER_DIMENSION_SEARCH_RESULT));
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("阿司匹林肠溶片", "批准文号：国药准字J20130078")));

        app.run("click:layout_collect");
        assertEquals("已设为常备药", AppDriver.lastToast());
        assertEquals(1, standing("6001"));
        // The same layout_collect tap toggles: the first keeps the drug, the second drops it, each
        // checked by its toast and the store count.
        app.run("click:layout_collect");
        assertEquals("已取消常备药", AppDriver.lastToast());
        assertEquals(0, standing("6001"));
    }

    @Test
    public void g6_aClosedDrugDetailIsNoLongerAnOpenMedicineScreen() {
        MedicineInfo drug = new MedicineInfo();
        drug.goodId = "6001";
        app.launch(new Intent(RuntimeEnvironment.getApplication(), DrugDetailActivity.class)
                .putExtra(DrugDetailActivity.KEY_MEDICINE_INFO, drug)
                .putExtra(DrugDetailActivity.KEY_TYPE_FROM_PAGE, DrugDetailActivity.TypeFromPage.FROM_PATIENT_SUPPLIER_DIMENSION_SEARCH_RESULT));
        // MActivityManager tracks open screens by simple class name; going back must remove that
        // entry, not just close the screen.
        assertTrue(MActivityManager.getInstance().containActivitys("DrugDetailActivity"));
        app.run("back");
        assertFalse(app.describe(), MActivityManager.getInstance().containActivitys("DrugDetailActivity"));
    }

    @Test
    public void g7_aDrugChosenByTypeGoesIntoTheCartWhoseCountChanges() {
        // the web page's findDrugs bridge call opens the catalogue for the union and doctor
        app.launch(new Intent(RuntimeEnvironment.getApplication(), DrugTypeListActivity.class).putExtra("unionId", "3001").putExtra("doctorId", "2001"));
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("心脑血管用药", "内分泌用药", "降压药")));

        app.run("click:降压药");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("苯磺酸氨氯地平片", "缬沙坦胶囊", "暂无库存")));
        // The + and confirm put one of 苯磺酸氨氯地平片 (goods 6002) into the cart and also store it as a
        // standing drug, checked next.
        app.run("click:ib_plus;click:btn_confirm");
        assertEquals(DrugShoppingCartActivity.class, app.top().getClass());
        assertEquals(1, standing("6002"));
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("康源大药房", "苯磺酸氨氯地平片", "共1件")));

        app.run("click:ib_plus");
        // A second + on the cart line raises the stored number from 1 to 2 and the shown total to
        // 共2件.
        assertEquals(2, server.store.all("cartItems").get(0).getIntValue("number"));
        assertTrue(app.describe(), app.texts().contains("共2件"));
        app.run("click:去购买");
        assertTrue(app.describe(), app.texts().contains("购药前请确认您已阅读并同意康源大药房的用药服务协议。"));
        // agreed: the confirm page of the two opens
        app.run("click:确定;wait:1");
        assertEquals(app.describe(), WebActivity.class, app.top().getClass());
        // The stored confirm sheet keeps the cart's count of 2, and the WebView's last URL ends
        // with that sheet's id, tying the page to it.
        JSONObject sheet = server.store.all("drugConfirms").get(0);
        assertEquals(2, sheet.getJSONArray("lines").getJSONObject(0).getIntValue("number"));
        String page = shadowOf((WebView) app.top().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/drug-order/confirm.html?confirmId=" + sheet.getString("id")));

        // the plan chat's 用药 → 添加药品: the picker's search bar at the top, the cart bar at the bottom
        app.launch(new Intent(RuntimeEnvironment.getApplication(), DrugUseConditionActivity.class));
        app.run("click:添加药品");
        assertEquals(SearchActivity.class, app.top().getClass());
        assertEquals("请输入药品名称", ((TextView) app.find("search_edit")).getHint().toString());
        // Top to bottom: the search field, then the history, then the cart bar.
        assertTrue(app.describe(), y(app.find("search_edit")) < y(app.find("搜索历史")) && y(app.find("搜索历史")) < y(app.find("drug_select_bottom_view")));
        app.run("type:search_edit=沙坦;ime:search_edit");
        assertEquals(SearchResultActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("选择药品", "缬沙坦胶囊", "80mg  80mg*7粒", "北京诺华制药有限公司", "厄贝沙坦片")));
        // a row: the picture at the left, the name, spec and maker beside it, under the title and above the cart bar
        View picture = app.find("img_listview"), name = app.find("缬沙坦胶囊");
        // The picture's right edge is at or left of the name, and the name's top falls within the
        // picture's height, so both sit in one row.
        assertTrue(app.describe(), x(picture) + picture.getWidth() <= x(name) && y(name) < y(picture) + picture.getHeight());
        assertTrue(app.describe(), y(app.find("选择药品")) < y(name) && y(name) < y(app.find("北京诺华制药有限公司"))
                && y(app.find("厄贝沙坦片")) < y(app.find("drug_select_bottom_view")));
        // the first + opens the drug's sheet: its head (picture, name, the close at the right), its usage, 加入处方 at its foot
        app.run("click:ib_plus");
        View sheetName = app.find("缬沙坦胶囊"), usage = app.find("口服，一日1次，一次1粒"), add = app.find("加入处方");
        // The picture is left of the name, the close button right of it and no lower than it,
        // which puts them in the sheet's head.
        assertTrue(app.describe(), x(app.find("iv_drug")) < x(sheetName) && x(sheetName) < x(app.find("iv_cancel")) && y(app.find("iv_cancel")) <= y(sheetName));
        assertTrue(app.describe(), y(sheetName) < y(usage) && y(usage) < y(app.find("禁忌症：孕妇禁用")) && y(app.find("禁忌症：孕妇禁用")) < y(add)
                && y(add) + add.getHeight() == add.getRootView().getHeight());
        app.run("click:加入处方");
        // The badge counts chosen drugs, matching the 已选择了1种药品 line.
        assertEquals("1", ((TextView) app.find("goods_number")).getText().toString());
        assertTrue(app.describe(), app.texts().contains("已选择了1种药品"));
        app.run("click:选好了");
        assertEquals(DrugUseConditionActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("缬沙坦胶囊", "80mg  80mg*7粒")));
        // Picking 缬沙坦胶囊 (goods 6004) in the picker stores it as a standing drug as well.
        assertEquals(1, standing("6004"));
        // 用药情况: the drug a row (picture, name over spec, − n + at the right), then the full-width field saying what it wants, the photos, 提交 at the foot
        View stepper = app.find("subview_add"), field = app.find("drug_use_et"), photos = app.find("agv_photos"), submit = app.find("提交");
        assertTrue(app.describe(), x(app.find("durg_img")) < x(app.find("缬沙坦胶囊")) && y(app.find("缬沙坦胶囊")) < y(app.find("80mg  80mg*7粒"))
                && x(app.find("80mg  80mg*7粒")) < x(stepper) && y(stepper) < y(field));
        assertEquals("请填写用药治疗情况", ((TextView) field).getHint().toString());
        // The field is wider than nine tenths of the window, and the gap under 提交 is smaller than
        // its own height, so it sits at the foot.
        assertTrue(app.describe(), field.getWidth() * 10 > field.getRootView().getWidth() * 9 && y(field) < y(photos) && y(photos) + photos.getHeight() < y(submit)
                && field.getRootView().getHeight() - y(submit) - submit.getHeight() < submit.getHeight());
    }

    @Test
    public void g7_aDrugTakenBackOutOfTheDrugUseIsNotSent() {
        // the plan chat's 用药: a drug picked, then taken out again with its − before 提交
        app.launch(new Intent(RuntimeEnvironment.getApplication(), DrugUseConditionActivity.class).putExtra("groupId", "6003").putExtra("orderId", "6001"));
        // One chain picks 缬沙坦胶囊 from the search into the form with a count of 1.
        app.run("click:添加药品;type:search_edit=沙坦;ime:search_edit;click:ib_plus;click:加入处方;click:选好了");
        ((ViewGroup) app.find("subview_add")).getChildAt(0).performClick();
        app.run("type:drug_use_et=每天早上一片;click:提交;wait:2");
        // The group 6003 message must equal only the label and the typed text, so no removed
        // drug's name is appended.
        assertEquals("用药情况：每天早上一片", server.store.find("imMessages", m -> "6003".equals(m.getString("groupId"))
                && String.valueOf(m.getString("content")).startsWith("用药情况")).getString("content"));
    }

    @Test
    public void g7_aWordSearchedFromTheCatalogueShowsInItsHistoryAndClearingEmptiesIt() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), DrugTypeListActivity.class).putExtra("unionId", "3001").putExtra("doctorId", "2001"));
        // Searching from the catalogue opens DrugSearchForPatientActivity; two backs return to the
        // catalogue, and reopening the search shows the stored history.
        app.run("click:et_search;type:search_edit=沙坦;ime:search_edit;back;back;click:et_search");
        assertEquals(DrugSearchForPatientActivity.class, app.top().getClass());
        assertEquals(app.describe(), java.util.Arrays.asList("沙坦"), tags());
        app.run("type:search_edit=氨氯;ime:search_edit;back");
        // A second word is added after the first, so the history lists words oldest first.
        assertEquals(app.describe(), java.util.Arrays.asList("沙坦", "氨氯"), tags());
        app.run("click:清空");
        assertEquals(app.describe(), java.util.Collections.emptyList(), tags());
    }

    /** The words the search history shows. */
    private List<String> tags() {
        // AppDriver.collect fills the list from the search_tag view's texts, so their order
        // follows that view's children.
        List<String> texts = new ArrayList<>();
        AppDriver.collect(app.find("search_tag"), texts);
        return texts;
    }

    private static int x(View v) {
        // getLocationOnScreen fills a two-element array with x at index 0 and y at index 1.
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0];
    }

    private static int y(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }
}
