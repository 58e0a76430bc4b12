/*
 * Opens customer edit, detail and picker screens through ScreenTestUtil.start, with the extras
 * their callers pass, after TestLogin logs in before every test. Each test then checks that the
 * expected strings appear among the screen's visible texts. containsAll checks presence only, not
 * order or count. The business and consumer dynamic close-deal screens share dynamicEdit, which
 * builds an intent from FORM with a saved value for its amount field. A test can override the form
 * or the values by putting the same extra again, because a later putExtra replaces an earlier one
 * under the same key.
 */
package com.baidu.newbridge.scrumdomain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.TestLogin;
import com.baidu.newbridge.dynamicform.formjson.DefaultModelSerializable;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailCustomerCacheModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailCustomerModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleDetailCustomersActivity;
import com.baidu.newbridge.scrumdomain.client.customer.model.AddEditFollowModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustIdModelSerializable;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.EditCloseDealActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.FollowRecordDetailActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.SelectChangeBelongerActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.SelectGroupActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static com.baidu.newbridge.ScreenTestUtil.start;
import static com.baidu.newbridge.ScreenTestUtil.texts;

/** The customer edit and detail screens open with the extras their callers pass and show them. */
@RunWith(RobolectricTestRunner.class)
public class ScrumdomainEditScreensTest {
    /**
     * A form with a section at startIndex 0 and a single-line amount input at 1, so the section
     * heads the fields. The saved values in dynamicEdit attach to this input through its fieldName
     * "amount". Here maxLength is a string, not a number.
     */
    private static final String FORM = "{\"displayName\":\"成单\",\"fields\":{\"deal\":{\"displayName\":\"成单信息\",\"fieldName\":\"deal\","
            + "\"type\":\"section\",\"startIndex\":0,\"sectionVisibility\":true},\"amount\":{\"displayName\":\"成单金额\","
            + "\"fieldName\":\"amount\",\"type\":\"input-singleline\",\"row\":1,\"startIndex\":1,\"maxLength\":\"20\",\"isEnabled\":true}}}";

    @Before
    public void agreeAndLogIn() {
        TestLogin.agreeAndLogIn();
    }

    @Test
    public void scheduleCustomersListsEveryLinkedCustomer() {
        ScheduleDetailCustomerCacheModel cache = new ScheduleDetailCustomerCacheModel();
        // Two linked customers with different names, so the list must show one row per entry.
        cache.setList(Arrays.asList(customer(1L, "北京客户"), customer(2L, "上海线索")));
        // The flag and the cache are passed together, as a caller does when it already holds the
        // customers.
        Activity activity = start(new Intent(app(), ScheduleDetailCustomersActivity.class)
                .putExtra(ScheduleDetailCustomersActivity.EXTRA_IF_CONTAIN_DATA, true)
                .putExtra(ScheduleDetailCustomersActivity.EXTRA_CUSTOMER_CACHE, cache));
        // Expects the heading plus both names.
        assertTrue(texts(activity).containsAll(List.of("关联线索/客户", "北京客户", "上海线索")));
    }

    @Test
    public void editCloseDealShowsTheRecordsValues() {
        // A close-deal record with one text row, parsed with plain Gson. Here CUSTOMER_Id is a
        // long, whereas the dynamic screens below receive a string.
        CustomerDetailCloseDealModel deal = new Gson().fromJson("{\"modelList\":[{\"titleText\":\"成单金额\","
                + "\"valueType\":\"text\",\"valueText\":\"100\"}]}", CustomerDetailCloseDealModel.class);
        Activity activity = start(new Intent(app(), EditCloseDealActivity.class)
                .putExtra("EDIT_DATA", deal).putExtra("CUSTOMER_Id", 7L));
        // Expects the heading, the row's title and value, and the delete action.
        assertTrue(texts(activity).containsAll(List.of("编辑成单", "成单金额", "100", "删除")));
    }

    @Test
    public void followRecordDetailShowsTheRecord() {
        // The customer type and edit view type are set as callers set them for a detail view. The
        // record carries a title, a creator and a remark.
        AddEditFollowModel record = new AddEditFollowModel();
        record.setTitle("回访");
        record.setCreateUser("张三");
        record.setRemark("已沟通");
        record.setCustoemrType(1);
        record.setEditViewType(2);
        Activity activity = start(new Intent(app(), FollowRecordDetailActivity.class).putExtra("extras", record));
        // Each label must appear alongside its value.
        assertTrue(texts(activity).containsAll(List.of("标题", "回访", "创建人", "张三", "备注", "已沟通")));
    }

    @Test
    public void followRecordDetailShowsTheTimeOfARecordWithoutTitle() {
        // Only the creation time is set, with no title, creator or remark.
        AddEditFollowModel record = new AddEditFollowModel();
        record.setCreateTime("2024-05-06 10:30");
        record.setCustoemrType(1);
        record.setEditViewType(2);
        Activity activity = start(new Intent(app(), FollowRecordDetailActivity.class).putExtra("extras", record));
        // The screen's texts serve as the failure message, so a miss shows what was actually on
        // screen.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(List.of("时间", "2024-05-06 10:30")));
    }

    @Test
    public void selectChangeBelongerOpensForTheChosenCustomers() {
        // The chosen customers travel as a serializable id model under custid.
        Activity activity = start(new Intent(app(), SelectChangeBelongerActivity.class)
                .putExtra("custid", customerIds()).putExtra("customerType", 1));
        // No server answers, so the list is replaced by the load error.
        assertTrue(texts(activity).contains(activity.getString(R.string.stringItemH)));
    }

    @Test
    public void selectGroupOpensForTheChosenCustomers() {
        // Takes the same id model as the belonger picker and is expected to fail its load in the
        // same way.
        Activity activity = start(new Intent(app(), SelectGroupActivity.class).putExtra("custid", customerIds()));
        assertTrue(texts(activity).contains(activity.getString(R.string.stringItemH)));
    }

    @Test
    public void businessDynamicEditCloseDealShowsTheFormWithItsValues() {
        // The full name tells apart same-named activities in the customer2b and customer2c
        // packages, both opened with the same intent.
        Activity activity = start(dynamicEdit(com.baidu.newbridge.scrumdomain.client.customer2b.view.DynamicEditCloseDealActivity.class));
        assertTrue(texts(activity).containsAll(List.of("成单信息", "成单金额", "100", "删除")));
    }

    @Test
    public void consumerDynamicEditCloseDealShowsTheFormWithItsValues() {
        Activity activity = start(dynamicEdit(com.baidu.newbridge.scrumdomain.client.customer2c.view.DynamicEditCloseDealActivity.class));
        assertTrue(texts(activity).containsAll(List.of("成单信息", "成单金额", "100", "删除")));
    }

    /**
     * The input note sits at startIndex 0, before the section at 1. The screen must still show the
     * section and the amount with its saved value, and the test does not require the note to
     * appear.
     */
    @Test
    public void aFieldPlacedBeforeTheFirstSectionLeavesTheFormShown() {
        String form = "{\"displayName\":\"成单\",\"fields\":{\"note\":{\"displayName\":\"备注\",\"fieldName\":\"note\","
                + "\"type\":\"input-singleline\",\"startIndex\":0,\"isEnabled\":true},\"deal\":{\"displayName\":\"成单信息\","
                + "\"fieldName\":\"deal\",\"type\":\"section\",\"startIndex\":1,\"sectionVisibility\":true},\"amount\":{\"displayName\":"
                + "\"成单金额\",\"fieldName\":\"amount\",\"type\":\"input-singleline\",\"startIndex\":2,\"isEnabled\":true}}}";
        // Replaces the FORM set by dynamicEdit, while the saved amount value stays.
        Activity activity = start(dynamicEdit(com.baidu.newbridge.scrumdomain.client.customer2b.view.DynamicEditCloseDealActivity.class)
                .putExtra("EDIT_DATA_FORM", form));
        assertTrue(texts(activity).containsAll(List.of("成单信息", "成单金额", "100")));
    }

    @Test
    public void aFormWithAPhoneFieldShowsItsNumbers() {
        // A phone field with two numbers. Both show and save values hold both, and both numbers
        // must be listed.
        String form = "{\"displayName\":\"成单\",\"fields\":{\"deal\":{\"displayName\":\"成单信息\",\"fieldName\":\"deal\","
                + "\"type\":\"section\",\"startIndex\":0,\"sectionVisibility\":true},\"phone\":{\"displayName\":\"联系电话\","
                + "\"fieldName\":\"phone\",\"type\":\"input-phone\",\"valueType\":\"2\",\"startIndex\":1,\"isEnabled\":true}}}";
        FormFieldValueDefaultModel phone = new FormFieldValueDefaultModel();
        phone.setFieldName("phone");
        phone.setShowValues(List.of("13800000001", "13800000002"));
        phone.setSaveValue(List.of("13800000001", "13800000002"));
        DefaultModelSerializable values = new DefaultModelSerializable();
        values.setFormFieldValueDefaultModels(List.of(phone));
        // Both the form and the values are replaced, so the saved amount from dynamicEdit is not
        // passed.
        Activity activity = start(dynamicEdit(com.baidu.newbridge.scrumdomain.client.customer2b.view.DynamicEditCloseDealActivity.class)
                .putExtra("EDIT_DATA_FORM", form).putExtra("EDIT_DATA", values));
        assertTrue(texts(activity).containsAll(List.of("成单信息", "13800000001", "13800000002")));
    }

    /**
     * The customer and purchase ids go as strings here. The default amount is built fresh on each
     * call, so no two tests share a model.
     */
    private static Intent dynamicEdit(Class<? extends Activity> type) {
        FormFieldValueDefaultModel amount = new FormFieldValueDefaultModel();
        amount.setFieldName("amount");
        amount.setShowValues(List.of("100"));
        amount.setSaveValue(List.of("100"));
        DefaultModelSerializable values = new DefaultModelSerializable();
        values.setFormFieldValueDefaultModels(List.of(amount));
        return new Intent(app(), type).putExtra("EDIT_DATA_FORM", FORM).putExtra("CUSTOMER_Id", "7")
                .putExtra("PURCHASE_Id", "9").putExtra("EDIT_DATA", values);
    }

    /**
     * Two ids in the serializable model the pickers read from the custid extra.
     */
    private static CustIdModelSerializable customerIds() {
        CustIdModelSerializable ids = new CustIdModelSerializable();
        ids.setCustId(Arrays.asList("7", "8"));
        return ids;
    }

    /**
     * A linked customer with only an id and a name set.
     */
    private static ScheduleDetailCustomerModel customer(long id, String name) {
        ScheduleDetailCustomerModel customer = new ScheduleDetailCustomerModel();
        customer.setId(id);
        customer.setName(name);
        return customer;
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
