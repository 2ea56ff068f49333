/*
 * Walks the real-name flow from the "me" tab. It covers four photo steps on `RealName2Activity`,
 * the `RealNameTxtActivity` review with its branch pick, and the submit that opens face liveness,
 * all against the shared server state. Before each test, system properties give an image path plus
 * the name, ID number, address, bank and card values, which the test then expects on screen.
 * `photos` is the path both tests share, and `camera` hands a finished `CameraActivity`'s result
 * back to its starter. The first merchant is snapshotted as JSON at class load and restored after
 * each test.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.brivolix.rongzhixin.activity.*;
import com.brivolix.rongzhixin.mvp.view.RealNameTxtView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Real-name photos with recognition (OCR stand-in) and uploads (1009); review and submit (1006, 1152, 1107), face check or done. */
public class RealNameTest extends ServerTestBase {
    private static final String MERCHANT = server.state.getAsJsonArray("merchants").get(0).toString();

    @Before
    public void notYetVerified() throws Exception {
        MeTabTest.merchant().addProperty("CheckState", 0);
        // `photo` writes `card.jpg` to the cache, and its absolute path is what the camera step is
        // given.
        System.setProperty("stub.camera.image", MeTabTest.photo("card.jpg").getAbsolutePath());
        System.setProperty("stub.ocr.name", "李四");
        System.setProperty("stub.ocr.idNumber", "110101199202023456");
        System.setProperty("stub.ocr.address", "北京市西城区二号");
        System.setProperty("stub.ocr.bankName", "建设银行");
        System.setProperty("stub.ocr.bankCardNumber", "6217000000007777");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void restore() {
        // Puts a freshly parsed copy at index 0, replacing the object the test changed.
        // `MeTabTest.merchant` then reads this new object in the next test.
        server.state.getAsJsonArray("merchants").set(0, JsonParser.parseString(MERCHANT));
        // The keys are listed without the "stub." prefix, which is added back here, so every
        // property set in `notYetVerified` is cleared.
        for (String key : new String[]{"camera.image", "ocr.name", "ocr.idNumber", "ocr.address", "ocr.bankName", "ocr.bankCardNumber"}) {
            System.clearProperty("stub." + key);
        }
    }

    /** The card camera (stand-in) takes its photo; its result goes back to the screen. */
    private static void camera(Activity from) throws Exception {
        // The started intent is peeked, not taken, because `next` consumes it to build the
        // `CameraActivity`. Its copy is then used to deliver the camera's result code and intent
        // to the starting screen.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        CameraActivity camera = next(from, CameraActivity.class);
        shadowOf(from).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static String text(Activity a, String id) {
        return text(view(a, id));
    }

    /** From the "me" tab through the four photo steps to the review screen. */
    static RealNameTxtActivity photos(FirstActivity first) throws Exception {
        MeTabTest.me(first, "real_layout").performClick();
        RealName2Activity real = next(first, RealName2Activity.class);
        // 1: ID front, recognised
        tap(real, "img_card");
        camera(real);
        // Recognition finishes asynchronously, hence the wait. The same `name_edit` and `card_no`
        // views show the ID values at step 1 and the bank values at step 3.
        await(() -> "李四".equals(text(real, "name_edit")));
        assertEquals("110101199202023456", text(real, "card_no"));
        assertEquals("北京市西城区二号", text(real, "adress_txt"));
        tap(real, "btn");
        // The change of the `scan_index` prompt is the sign that the screen moved to the next
        // step.
        await(() -> "点击进行扫描身份证反面".equals(text(real, "scan_index")));
        // 2: ID back
        tap(real, "img_card");
        camera(real);
        tap(real, "btn");
        await(() -> "点击进行扫描银行卡".equals(text(real, "scan_index")));
        // 3: bank card, recognised
        tap(real, "img_card");
        camera(real);
        await(() -> "建设银行".equals(text(real, "name_edit")));
        assertEquals("6217000000007777", text(real, "card_no"));
        tap(real, "btn");
        await(() -> "手持身份证正面进行拍摄".equals(text(real, "scan_index")));
        // 4: the photo with the ID in hand, from the system camera
        tap(real, "img_card");
        // Step 4 uses the system camera intent, which writes to a file instead of returning data.
        // So a JPEG is copied to `rongzhixin/hand_img.jpg` in the external files directory, and
        // `RESULT_OK` is returned with no data.
        ShadowActivity.IntentForResult hand = shadowOf(real).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, hand.intent.getAction());
        Files.copy(MeTabTest.photo("hand.jpg").toPath(), new File(real.getExternalFilesDir(null), "rongzhixin/hand_img.jpg").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(real).receiveResult(hand.intent, Activity.RESULT_OK, null);
        tap(real, "btn");
        return next(real, RealNameTxtActivity.class);
    }

    @Test
    public void photosAreRecognisedAndUploaded() throws Exception {
        RealNameTxtActivity review = photos(MeTabTest.openMe());
        JsonObject files = server.state.getAsJsonObject("files");
        // Each of the four steps must have uploaded a file named by merchant number and slot, 1 to
        // 4.
        for (String slot : new String[]{"1", "2", "3", "4"}) {
            assertTrue(slot, files.has("real/M0001_" + slot + ".jpg"));
        }
        assertEquals("李四", text(review, "name"));
        assertEquals("110101199202023456", text(review, "card_no"));
        assertEquals("6217000000007777", text(review, "bank_no"));
    }

    @Test
    public void reviewedDataIsSubmittedThenFaceCheck() throws Exception {
        // Set to 0 so that after submit the flow opens `OfflineFaceLivenessActivity`, which this
        // test follows.
        MeTabTest.merchant().addProperty("FaceRecognitionState", 0);
        FirstActivity first = MeTabTest.openMe();
        RealNameTxtActivity review = photos(first);
        assertEquals("下一步", text(review, "btn"));
        // the recognised bank is carried over; the branch is picked (1152)
        assertEquals("建设银行", text(review, "bank_txt"));
        // the bank list (1006) gives the recognised bank's code
        Object view = field(review, RealNameTxtActivity.class, "mView");
        await(() -> field(view, RealNameTxtView.class, "mBankData") != null);
        tap(review, "bank_two_layout");
        ShadowActivity.IntentForResult started = shadowOf(review).peekNextStartedActivityForResult();
        ZhActivity zh = next(review, ZhActivity.class);
        ListView branches = (ListView) view(zh, "listview");
        // The server state gives exactly one branch for the recognised bank. It is clicked at
        // position 0, and `ZhActivity`'s result is handed back with the intent peeked before
        // `next` took it.
        await(() -> branches.getAdapter().getCount() == 1);
        branches.performItemClick(null, 0, 0);
        shadowOf(review).receiveResult(started.intent, shadowOf(zh).getResultCode(), shadowOf(zh).getResultIntent());
        assertEquals("中国建设银行北京朝阳支行", text(review, "bank_two_txt"));
        tap(review, "btn");
        OfflineFaceLivenessActivity face = next(review, OfflineFaceLivenessActivity.class);
        // submitted (1107): under review, with the new card and photos
        JsonObject m = server.state.getAsJsonArray("merchants").get(0).getAsJsonObject();
        assertEquals(1, m.getAsJsonObject("Merchant").get("CheckState").getAsInt());
        assertEquals("李四", m.getAsJsonObject("Merchant").get("Name").getAsString());
        // Checks that the picked branch's code was submitted under `Bank_stlno` and that all four
        // images are listed.
        assertEquals("105100000001", m.getAsJsonObject("Bank_stlno").get("OPEN_STLNO").getAsString());
        assertEquals(4, m.getAsJsonArray("ImagelistUrl").size());
        tap(face, "submit");
        next(face, FirstActivity.class);
        // the "me" tab, reloaded, says so
        FirstActivity again = ShellTest.openFirst();
        await(() -> com.brivolix.rongzhixin.config.WholeConfig.mLoginBean != null);
        tap(again, "part_4");
        await(() -> "审核中".equals(text(MeTabTest.me(again, "check_txt"))));
    }

    /**
     * Reads a private field declared on the given class, which can differ from the object's
     * runtime class, as for the field read from `mView`.
     */
    private static Object field(Object o, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
