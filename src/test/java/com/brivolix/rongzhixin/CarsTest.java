/*
 * Tests the car instalment flow: the car list and its paging, a car's detail with its banner, the
 * agent's phone page, the application form, the five photo slots and the list of records. The
 * tests reach the screens through openCars, openDetail, openForm and openPhotos, each building on
 * the one before, and then check both the views and the server's cars and carApplications arrays.
 * The class turns on hide mode and sets a camera picture before the first test and undoes both
 * after the last. After each test the cars are put back to their seeded content, the applications
 * are emptied, and detail screens opened by the test are destroyed.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivolix.rongzhixin.activity.CarHandActivity;
import com.brivolix.rongzhixin.activity.CarHandDaiLi;
import com.brivolix.rongzhixin.activity.CarHandDetailActivity;
import com.brivolix.rongzhixin.activity.CarHandRealInfoActivity;
import com.brivolix.rongzhixin.activity.CarHandShenQingActivity;
import com.brivolix.rongzhixin.activity.CarHandShenQingDetailActivity;
import com.brivolix.rongzhixin.activity.CarHandSqStateActivity;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.utils.MResource;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Car instalments, from the hide-mode home tab's tile (汽车分期) on. */
public class CarsTest extends ServerTestBase {
    /**
     * Live references into the server's state, so a change made here is seen by the server at
     * once.
     */
    private final JsonArray cars = server.state.getAsJsonArray("cars");
    private final JsonArray applications = server.state.getAsJsonArray("carApplications");
    /**
     * JUnit builds a new instance for each test, so this copy of the seeded cars is taken before
     * that test changes anything.
     */
    private final JsonArray seededCars = cars.deepCopy();
    /**
     * Set only when this class created the picture, so that a stub.camera.image given from outside
     * is left in place.
     */
    private static boolean ownImage;
    private final List<ActivityController<CarHandDetailActivity>> details = new ArrayList<>();

    /** The server's 1022 names the hide mode, whose home tab has the car tile; the camera's picture. */
    @BeforeClass
    public static void hideModeAndPicture() throws Exception {
        // The version answer is switched to the hide-mode value; openCars and the other openers
        // wait for APPConfig.ISHIDE before they go on.
        server.state.getAsJsonObject("version").getAsJsonObject("Data").addProperty("VersionNumber", "隐藏");
        if (System.getProperty("stub.camera.image") == null) {
            File jpg = File.createTempFile("car", ".jpg");
            jpg.deleteOnExit();
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
            System.setProperty("stub.camera.image", jpg.getPath());
            ownImage = true;
        }
    }

    @AfterClass
    public static void restoreVersion() {
        server.state.getAsJsonObject("version").getAsJsonObject("Data").addProperty("VersionNumber", "1.0");
        if (ownImage) {
            System.clearProperty("stub.camera.image");
        }
    }

    @After
    public void restoreCars() {
        // The arrays are emptied and filled again in place, not replaced, because the fields and
        // the server's state hold the same array objects.
        while (cars.size() > 0) {
            cars.remove(0);
        }
        cars.addAll(seededCars);
        while (applications.size() > 0) {
            applications.remove(0);
        }
    }

    /** FirstActivity in hide mode, its tile 汽车分期 tapped: the car list. */
    private static CarHandActivity openCars() throws Exception {
        // The tile only exists on the hide-mode home tab, and the login bean has to be loaded
        // before the tile's screen can be used.
        await(() -> APPConfig.ISHIDE);
        FirstActivity first = ShellTest.openFirst();
        await(() -> WholeConfig.mLoginBean != null);
        tap(first, "car_layout");
        return next(first, CarHandActivity.class);
    }

    private static ListView list(Activity a) {
        // Some screens use a plain ListView under the id listview and others a pull-to-refresh
        // list, so both are handled and the inner list view is returned.
        return view(a, "listview") instanceof ListView ? (ListView) view(a, "listview")
                : ((PullToRefreshListView) view(a, "listview")).getRefreshableView();
    }

    private static int rows(ListView lv) {
        // Only the data rows are counted: the adapter's count includes header and footer views, so
        // those are subtracted; a list without an adapter counts 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * The first car's detail, opened from the list (row 0 follows the list's header). Its banner
     * thread runs until the screen is destroyed, which closeDetails does after the test.
     */
    private CarHandDetailActivity openDetail() throws Exception {
        CarHandActivity car = openCars();
        // Two rows are the two seeded cars; position 1 is the first car, because position 0 is the
        // list's header.
        await(() -> rows(list(car)) == 2);
        list(car).performItemClick(null, 1, 0);
        Intent show = shadowOf(car).getNextStartedActivity();
        assertEquals(CarHandDetailActivity.class.getName(), show.getComponent().getClassName());
        // The detail is built from the captured intent with its own controller, rather than
        // through next, so that closeDetails can later pause, stop and destroy it and end its
        // banner thread.
        ActivityController<CarHandDetailActivity> c = Robolectric.buildActivity(CarHandDetailActivity.class, show).setup();
        details.add(c);
        return c.get();
    }

    @After
    public void closeDetails() {
        for (ActivityController<CarHandDetailActivity> c : details) {
            // Destroying each detail opened in the test stops its banner thread, so the thread
            // does not carry on into the next test.
            c.pause().stop().destroy();
        }
    }

    private CarHandShenQingActivity openForm() throws Exception {
        CarHandDetailActivity detail = openDetail();
        tap(detail, "shenqin");
        return next(detail, CarHandShenQingActivity.class);
    }

    private static void fill(Activity form, String name, String idCard, String phone, String address) {
        type(form, "sq_name", name);
        type(form, "sq_idnum", idCard);
        type(form, "sq_phone", phone);
        type(form, "sq_adress", address);
    }

    private CarHandRealInfoActivity openPhotos() throws Exception {
        CarHandShenQingActivity form = openForm();
        fill(form, "李四", "110101199202023456", "13900000002", "北京市朝阳区二号");
        tap(form, "sq_next_btn");
        return next(form, CarHandRealInfoActivity.class);
    }

    /**
     * Slot n: its hint, then the system camera, which writes the picture stub.camera.image to the
     * photo's EXTRA_OUTPUT and answers RESULT_OK.
     */
    private static void shoot(Activity real, int n) throws Exception {
        // The first tap shows a hint popup; only its submit button starts the camera.
        tap(real, "img_" + n);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tip.getContentView().findViewById(MResource.getIdByName(real, "id", "submit")).performClick();
        Intent capture = shadowOf(real).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the FileProvider's root "external_files" is the app's own folder
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is a FileProvider path whose first segment is the root external_files, so
        // its last segment names the file inside getExternalFilesDir.
        assertEquals("external_files", out.getPathSegments().get(0));
        File photo = new File(real.getExternalFilesDir(null), out.getLastPathSegment());
        // The picture is copied to the photo's path just as a camera would write it, and only then
        // is RESULT_OK delivered.
        Files.copy(new File(System.getProperty("stub.camera.image")).toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(real).receiveResult(capture, Activity.RESULT_OK, null);
        // An empty slot has its own number as content description; once the upload returns, the
        // description changes to the server's path, which is what this waits for.
        await(() -> !String.valueOf(n).equals(String.valueOf(view(real, "img_" + n).getContentDescription())));
        assertFalse(photo.exists()); // read, then deleted
    }

    private static JsonObject car(int id) {
        // A deep copy of the first seeded car gets a new type ID and Remark, so each added car is
        // a separate object with its own ID.
        JsonObject c = server.state.getAsJsonArray("cars").get(0).deepCopy().getAsJsonObject();
        c.getAsJsonObject("CarType").addProperty("ID", id);
        c.getAsJsonObject("CarType").addProperty("Remark", "车型" + id);
        return c;
    }

    @Test
    public void listLoadsMorePagesAndRefreshes() throws Exception {
        // Ten cars with IDs 3 to 12 join the two seeded ones, 12 in all, which is one full page of
        // 10 and a second page of 2.
        for (int i = 3; i <= 12; i++) {
            cars.add(car(i));
        }
        CarHandActivity car = openCars();
        ListView lv = list(car);
        await(() -> rows(lv) == 10);
        assertTrue(server.log.contains("1089 {\"FactoryID\":\"1\",\"PageIndex\":1,\"PageSize\":10}"));
        // Page 2 brings the 11th and 12th cars and, since it is short, the last-page toast.
        car.onPullUpToRefresh((PullToRefreshListView) view(car, "listview"));
        await(() -> rows(lv) == 12);
        assertEquals("当前是最后一页", ShadowToast.getTextOfLatestToast());
        // A third page has no cars, so the toast changes and the rows stay at 12.
        car.onPullUpToRefresh((PullToRefreshListView) view(car, "listview"));
        await(() -> "没有查询到相关信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(lv));
        cars.remove(11);
        // With one car removed there are 11; pulling down starts again from page 1, which shows
        // 10, and the next pull-up adds the 11th.
        car.onPullDownToRefresh((PullToRefreshListView) view(car, "listview"));
        await(() -> rows(lv) == 10);
        car.onPullUpToRefresh((PullToRefreshListView) view(car, "listview"));
        await(() -> rows(lv) == 11);
        assertTrue(texts(lv).contains("奥迪A6L 2026款 40TFSI | 首付8.5万  月供6800元 | 36期"));
    }

    @Test
    public void detailShowsBannerTagsAndPrices() throws Exception {
        CarHandDetailActivity detail = openDetail();
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("0首付 | 送保险 | "));
        assertTrue(shown, shown.contains("奥迪A6L 2026款 40TFSI"));
        assertTrue(shown, shown.contains("8.5万") && shown.contains("6800元") && shown.contains("36"));
        assertEquals(0, view(detail, "lunbo_relay").getVisibility());
        // The seeded car's picture field lists three URLs, one dot per picture.
        assertEquals(3, ((android.view.ViewGroup) view(detail, "dot_layout")).getChildCount());
        assertEquals(MResource.getIdByName(detail, "drawable", "car_a9"),
                shadowOf(((ImageView) view(detail, "carimg")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannerOfSixPicturesTurnsToItsSixth() throws Exception {
        JsonObject annex = cars.get(0).getAsJsonObject().getAsJsonArray("ImagURL").get(0).getAsJsonObject();
        // The Url field holds pictures separated by "|"; three more are added to the seeded three,
        // making six.
        annex.addProperty("Url", annex.get("Url").getAsString() + "|http://localhost:18089/files/car/a6l-4.jpg"
                + "|http://localhost:18089/files/car/a6l-5.jpg|http://localhost:18089/files/car/a6l-6.jpg");
        CarHandDetailActivity detail = openDetail();
        ((android.support.v4.view.ViewPager) view(detail, "viewpager")).setCurrentItem(5);
        assertTrue(((android.view.ViewGroup) view(detail, "dot_layout")).getChildAt(5).isEnabled());
    }

    @Test
    public void agentPageDialsTheServicePhone() throws Exception {
        CarHandDetailActivity detail = openDetail();
        tap(detail, "daili");
        CarHandDaiLi daili = next(detail, CarHandDaiLi.class);
        assertTrue(texts(view(daili, "phone")).contains("预约代理请拨打400-000-0005"));
        tap(daili, "phone");
        Dialog ask = ShadowDialog.getLatestDialog();
        // Dialling is asked about in a dialog first; only its sure button starts ACTION_DIAL with
        // the service number.
        ask.findViewById(MResource.getIdByName(daili, "id", "sure")).performClick();
        Intent dial = shadowOf(daili).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0005", dial.getDataString());
    }

    @Test
    public void formIsCheckedThenOpensPhotosOfTheNewApplication() throws Exception {
        CarHandShenQingActivity form = openForm();
        fill(form, "", "110101199202023456", "13900000002", "北京市朝阳区二号");
        tap(form, "sq_next_btn");
        await(() -> "请输入姓名".equals(ShadowToast.getTextOfLatestToast()));
        // The name is given, but the ID number has only 14 characters, so the form stops at the ID
        // check.
        fill(form, "李四", "11010119920202", "13900000002", "北京市朝阳区二号");
        tap(form, "sq_next_btn");
        await(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused form reached the server, so no application exists yet.
        assertEquals(0, applications.size());
        fill(form, "李四", "110101199202023456", "13900000002", "北京市朝阳区二号");
        tap(form, "sq_next_btn");
        CarHandRealInfoActivity real = next(form, CarHandRealInfoActivity.class);
        // The upimg extra carries the application's ID; the first application gets 1, and the
        // record test below passes 7.
        assertEquals("1", real.getIntent().getStringExtra("upimg"));
        assertEquals("1", applications.get(0).getAsJsonObject().get("CarTypeID").getAsString());
        assertEquals("李四", applications.get(0).getAsJsonObject().get("Name").getAsString());
    }

    @Test
    public void carWithdrawnMeanwhileIsRefused() throws Exception {
        CarHandShenQingActivity form = openForm();
        // The car is taken off the server after its form is opened, so the server refuses the
        // application and none is stored.
        cars.remove(0);
        fill(form, "李四", "110101199202023456", "13900000002", "北京市朝阳区二号");
        tap(form, "sq_next_btn");
        await(() -> "该车型已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, applications.size());
    }

    @Test
    public void fivePhotosUploadedAndSubmittedShowInStateAndRecords() throws Exception {
        // The camera and storage permissions are granted so that the slots go straight to the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CarHandRealInfoActivity real = openPhotos();
        for (int n = 1; n <= 5; n++) {
            shoot(real, n);
            // Each upload stores the picture under car/<application ID>/<slot>.jpg, and the slot's
            // content description shows that path.
            assertEquals("car/1/" + n + ".jpg", view(real, "img_" + n).getContentDescription().toString());
            assertNotNull(((ImageView) view(real, "img_s" + n)).getDrawable());
        }
        tap(real, "submit");
        CarHandSqStateActivity state = next(real, CarHandSqStateActivity.class);
        assertTrue(texts(view(state, "content")).contains("资料已提交，请等待审核"));
        assertEquals("资料已提交", applications.get(0).getAsJsonObject().get("State").getAsString());
        tap(state, "submit");
        CarHandActivity car = next(state, CarHandActivity.class);
        tap(car, "right_title");
        CarHandShenQingDetailActivity records = next(car, CarHandShenQingDetailActivity.class);
        await(() -> rows(list(records)) == 1);
        assertTrue(texts(list(records)).contains("李四  13900000002  资料已提交"));
    }

    @Test
    public void submitWithoutEveryPhotoIsHeldBack() throws Exception {
        CarHandRealInfoActivity real = openPhotos();
        tap(real, "submit");
        assertEquals("请拍摄身份证正面照", ShadowToast.getTextOfLatestToast());
        // The first empty slot stops the submit with a toast, and no 1091 request appears in the
        // server log.
        assertFalse(server.log.stream().anyMatch(l -> l.startsWith("1091 ")));
    }

    @Test
    public void recordReopensTheFormAndGoesOnToItsPhotos() throws Exception {
        JsonObject record = new JsonObject();
        record.addProperty("ID", 7);
        record.addProperty("MerchantNo", "M0001");
        record.addProperty("CarTypeID", "2");
        record.addProperty("Name", "王五");
        record.addProperty("IDCardNumber", "11010119930303345X");
        record.addProperty("PhoneNumber", "13700000003");
        record.addProperty("Address", "北京市海淀区三号");
        record.addProperty("State", "待上传资料");
        record.add("Photos", new JsonObject());
        // An application seeded with ID 7 waits for its pictures, so the records list has one row
        // to reopen.
        applications.add(record);
        CarHandActivity car = openCars();
        tap(car, "right_title");
        CarHandShenQingDetailActivity records = next(car, CarHandShenQingDetailActivity.class);
        await(() -> rows(list(records)) == 1);
        list(records).performItemClick(null, 0, 0);
        CarHandShenQingActivity form = next(records, CarHandShenQingActivity.class);
        assertTrue(texts(form.getWindow().getDecorView()).contains("王五 | 11010119930303345X | 13700000003 | 北京市海淀区三号"));
        tap(form, "sq_next_btn");
        CarHandRealInfoActivity real = next(form, CarHandRealInfoActivity.class);
        // The form passes the record's own ID, not a new one, to the photo screen.
        assertEquals("7", real.getIntent().getStringExtra("upimg"));
        // The form is still running after the photo screen opens; changing its phone and going on
        // again updates the record.
        type(form, "sq_phone", "13700000009");
        tap(form, "sq_next_btn");
        next(form, CarHandRealInfoActivity.class);
        JsonElement phone = applications.get(0).getAsJsonObject().get("PhoneNumber");
        assertEquals("13700000009", phone.getAsString());
        // Saving again changed the existing record, so there is still only one application.
        assertEquals(1, applications.size());
    }
}
