/*
 * Robolectric tests of the address list against the stub server: adding, editing, deleting and
 * picking an address, plus two deletes tapped in quick succession. The tests check both the shown
 * rows and the server's stored addresses. The @After hook restores the address array from a text
 * snapshot taken when the class loads.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.brivolix.rongzhixin.activity.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Addresses: list (1171), add and edit (1172, JwxfEditAdressActivity), delete (1097, AdressChooseAdapter). */
public class AddressTest extends ServerTestBase {
    /**
     * Kept as JSON text and parsed again on each restore, so every test starts from a fresh copy
     * that earlier edits cannot touch.
     */
    private static final String ADDRESSES = server.state.getAsJsonArray("addresses").toString();

    @After
    public void restore() {
        server.state.add("addresses", JsonParser.parseString(ADDRESSES));
    }

    /**
     * Completes one round trip through the edit page: change the detail, submit, wait for the page
     * to finish, then hand its result code to the list's pending request, since Robolectric does
     * not pass results between activities by itself.
     */
    private static void save(JwxfAdressChooseActivity choose, ShadowActivity.IntentForResult started, String detail) throws Exception {
        JwxfEditAdressActivity edit = next(choose, JwxfEditAdressActivity.class);
        type(edit, "detail", detail);
        tap(edit, "submit");
        await(edit::isFinishing);
        shadowOf(choose).receiveResult(started.intent, shadowOf(edit).getResultCode(), null);
    }

    @Test
    public void addressesAddedEditedAndDeleted() throws Exception {
        FirstActivity first = MeTabTest.openMe();
        // the "me" tab's address entry is hidden; nothing else opens the list
        MeTabTest.me(first, "address_layout").performClick();
        JwxfAdressChooseActivity choose = next(first, JwxfAdressChooseActivity.class);
        ListView list = (ListView) view(choose, "listview");
        await(() -> BillsTest.rows(list).contains("收货地址：北京市北京市东城区一号院1号楼"));

        // add: a form left incomplete is refused
        tap(choose, "add");
        // Only peeked, so the same request is still available for receiveResult once the form is
        // done.
        ShadowActivity.IntentForResult started = shadowOf(choose).peekNextStartedActivityForResult();
        JwxfEditAdressActivity add = next(choose, JwxfEditAdressActivity.class);
        type(add, "name", "王五");
        tap(add, "submit");
        // Only the name is filled in, so the form is refused.
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        type(add, "phone", "13700000007");
        type(add, "province", "上海市");
        type(add, "city", "上海市");
        type(add, "area", "浦东新区");
        type(add, "detail", "世纪大道1号");
        tap(add, "submit");
        await(add::isFinishing);
        shadowOf(choose).receiveResult(started.intent, Activity.RESULT_OK, null);
        await(() -> BillsTest.rows(list).contains("收货人：王五"));

        // edit the new one, then delete the first
        view(choose, "right_title").performClick();
        // Builds a fresh row for position 1, the newly added address, to reach its edit control.
        View row = list.getAdapter().getView(1, null, list);
        find(row, "edit_layout").performClick();
        save(choose, shadowOf(choose).peekNextStartedActivityForResult(), "世纪大道2号");
        await(() -> BillsTest.rows(list).contains("浦东新区世纪大道2号"));
        // Row 0 is the original Dongcheng address, so deleting it leaves only the new one both in
        // the list and on the server.
        find(list.getAdapter().getView(0, null, list), "delete_layout").performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertFalse(BillsTest.rows(list).contains("东城区"));
        assertEquals(1, server.state.getAsJsonArray("addresses").size());

        // picking an address hands it back
        view(choose, "right_title").performClick();
        // With the title button tapped again, a row tap returns that address to the caller and
        // closes the list.
        list.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());
        assertEquals("王五", shadowOf(choose).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void twoDeletesTappedInARowRemoveThoseTwo() throws Exception {
        // Adds two non-default copies of the first address with IDs 2 and 3, so the list shows
        // three rows.
        JsonArray all = server.state.getAsJsonArray("addresses");
        for (String id : new String[]{"2", "3"}) {
            JsonObject a = all.get(0).deepCopy().getAsJsonObject();
            a.addProperty("ID", id);
            a.addProperty("DetailAdress", id + "号院");
            a.addProperty("IsDefault", "0");
            all.add(a);
        }
        FirstActivity first = MeTabTest.openMe();
        MeTabTest.me(first, "address_layout").performClick();
        JwxfAdressChooseActivity choose = next(first, JwxfAdressChooseActivity.class);
        ListView list = (ListView) view(choose, "listview");
        await(() -> list.getAdapter().getCount() == 3);
        view(choose, "right_title").performClick();
        // Both rows are built while all three addresses are listed, so the second view still
        // stands for the address with ID 2.
        View one = list.getAdapter().getView(0, null, list);
        View two = list.getAdapter().getView(1, null, list);
        find(one, "delete_layout").performClick();
        // the second is tapped before the first one's reply is handled
        for (int i = 0; i < 1500 && !server.log.contains("1097 1"); i++) {
            Thread.sleep(20);
        }
        // The extra 500 ms lets the first delete reach the server before the second tap.
        Thread.sleep(500);
        find(two, "delete_layout").performClick();
        await(() -> list.getAdapter().getCount() == 1);
        // Only the address with ID 3 remains, which shows the two taps removed ID 1 and ID 2.
        assertTrue(BillsTest.rows(list).contains("3号院"));
    }
}
