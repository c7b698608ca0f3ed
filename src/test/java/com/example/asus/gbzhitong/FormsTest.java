/*
 * Fills and submits the resident forms under Robolectric, then reads from server.stored what the
 * backend received. pickPhoto runs the photo flow each form shares: the last grid cell, the album
 * popup, and a result whose URI points to a file written with PHOTO, so the uploaded bytes can be
 * compared exactly. The review needs logIn, since without it the backend answers 401 and
 * LoginActivity opens. Place search checks typing, the search key and the picked result, and the
 * choice sheet reports each option's text or cancel.
 */
package com.example.asus.gbzhitong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.asus.gbzhitong.activity.AboutActivity;
import com.example.asus.gbzhitong.activity.AppraiseProductActivity;
import com.example.asus.gbzhitong.activity.FeedBackActivity;
import com.example.asus.gbzhitong.activity.LoginActivity;
import com.example.asus.gbzhitong.activity.MapSearchActivity;
import com.example.asus.gbzhitong.activity.SuggestHistoryActivity;
import com.example.asus.gbzhitong.dialog.ChoseDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product review, feedback, place search, about, choice sheet. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends Stand {
    /**
     * The upload must arrive with exactly these bytes, and the assertions compare the files map
     * against this array.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};

    /** Picks photo.jpg through the form's "add" cell, the album choice and the PictureSelector stand-in. */
    private void pickPhoto(Activity form) throws IOException {
        ViewGroup grid = form.findViewById(R.id.recycler);
        // The last cell of the grid is the one that starts the picking.
        click(grid.getChildAt(grid.getChildCount() - 1));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album));
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        File photo = new File(form.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), PHOTO);
        // Delivers the result for the exact intent the form started, as the picker would return
        // it.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        // The grid must hold two cells once the photo is taken in.
        assertEquals(2, grid.getChildCount());
    }

    private AppraiseProductActivity review() {
        Intent intent = new Intent(app, AppraiseProductActivity.class)
                .putExtra("order_id", "9001").putExtra("goods_id", "11");
        return Robolectric.buildActivity(AppraiseProductActivity.class, intent).setup().get();
    }

    @Test
    public void reviewIsSentWithStarsTextPriceAnonymityAndPicture() throws IOException {
        logIn();
        AppraiseProductActivity form = review();
        // Tapping the star at index 3 lights four stars, and the review is sent with stars "4".
        click(((ViewGroup) form.findViewById(R.id.ratingbar)).getChildAt(3));
        ((EditText) form.findViewById(R.id.et_content)).setText("水很清甜");
        ((EditText) form.findViewById(R.id.et_price)).setText("30");
        // Checking this box is what makes the request carry type "2".
        click(form.findViewById(R.id.check_type));
        pickPhoto(form);
        click(form.findViewById(R.id.tv_submite));
        waitFor(form::isFinishing);

        // The first stored saveEvaluate request; files maps each uploaded file name to its bytes.
        Map<String, Object> sent = server.stored("saveEvaluate").get(0);
        assertEquals("4", sent.get("stars"));
        assertEquals("水很清甜", sent.get("evaluate"));
        assertEquals("30", sent.get("per_capita"));
        assertEquals("2", sent.get("type"));
        assertEquals("9001", sent.get("order_id"));
        assertEquals("11", sent.get("goods_id"));
        assertArrayEquals(PHOTO, (byte[]) ((Map<?, ?>) sent.get("files")).get("photo.jpg"));
    }

    @Test
    public void feedbackIsSentWithCategoryAndPictureThenHistoryOpens() throws IOException {
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(form.findViewById(R.id.ll_chose));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_suggest2));
        // The second option of the category dialog fills this field with its text and is sent as
        // type "2".
        assertEquals("服務投訴", ((TextView) form.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.et_content)).setText("電梯太慢");
        // The counter shows what is left of 200 characters: the four-character text leaves 200 - 4
        // = 196.
        assertEquals("196", ((TextView) form.findViewById(R.id.tv_number)).getText().toString());
        pickPhoto(form);
        click(form.findViewById(R.id.tv_submite));
        waitFor(form::isFinishing);

        assertEquals(SuggestHistoryActivity.class.getName(), started(form));
        Map<String, Object> sent = server.stored("saveFeedback").get(0);
        assertEquals("2", sent.get("type"));
        assertEquals("電梯太慢", sent.get("content"));
        assertEquals("1", sent.get("device"));
        assertArrayEquals(PHOTO, (byte[]) ((Map<?, ?>) sent.get("files")).get("photo.jpg"));
    }

    /**
     * An empty review must be refused locally, and a review sent without a shop login must open
     * LoginActivity and keep the form. Empty feedback must be refused, and text longer than 200
     * characters must drive the counter below zero and show the length toast. Nothing may reach
     * the backend.
     */
    @Test
    public void reviewAndFeedbackChecks() {
        // empty review text is refused, nothing is sent
        AppraiseProductActivity review = review();
        click(review.findViewById(R.id.tv_submite));
        assertEquals("请简短描述您的评价", ShadowToast.getTextOfLatestToast());
        // a review without a shop login is answered 401: LoginActivity opens and the form stays
        ((EditText) review.findViewById(R.id.et_content)).setText("好");
        click(review.findViewById(R.id.tv_submite));
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(review));
        assertFalse(review.isFinishing());

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(feedback.findViewById(R.id.tv_submite));
        assertEquals("請簡要描述您的問題!", ShadowToast.getTextOfLatestToast());
        EditText content = feedback.findViewById(R.id.et_content);
        char[] text = new char[201];
        Arrays.fill(text, '字');
        // The toast count taken here shows that exactly 200 characters raise no toast.
        int toasts = ShadowToast.shownToastCount();
        content.setText(new String(text, 0, 200));
        assertEquals("0", ((TextView) feedback.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // 201 characters leave 200 - 201 = -1, the first count that triggers the length toast.
        content.setText(new String(text));
        assertEquals("-1", ((TextView) feedback.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("最大长度200字", ShadowToast.getTextOfLatestToast());
        // Neither store holds a request, so the refused submissions and the 401 review stored
        // nothing.
        assertTrue(server.stored("saveEvaluate").isEmpty() && server.stored("saveFeedback").isEmpty());
    }

    @Test
    public void placeSearchListsMatchesAndReturnsThePick() {
        Intent intent = new Intent(app, MapSearchActivity.class)
                .putExtra("latitude", "22.30").putExtra("longitude", "114.17").putExtra("city", "香港特别行政区");
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
        EditText name = search.findViewById(R.id.et_name);
        ViewGroup list = search.findViewById(R.id.recyclerView);
        name.setText("港");
        // Typing alone searches, since setText fires the activity's text watcher and the list
        // fills with three places.
        waitFor(() -> list.getChildCount() == 3);
        // the search key alone (typing no longer searches)
        name.removeTextChangedListener(search);
        name.setText("大学");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getChildCount() == 1);
        click(row(list, "香港大学"));
        assertTrue(search.isFinishing());
        // The pick finishes the search with result code 300 and the place's coordinates and name
        // as string extras.
        assertEquals(300, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("22.283", result.getStringExtra("lat"));
        assertEquals("114.1371", result.getStringExtra("lng"));
        assertEquals("香港大学", result.getStringExtra("des"));
    }

    @Test
    public void aboutBackCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about.findViewById(R.id.back));
        // The back view alone must finish the screen.
        assertTrue(about.isFinishing());
    }

    /**
     * Tapping the two options and then cancel must report, in that order, each option's label and
     * finally cancel, through clickOpten1, clickOpten2 and clickPositive.
     */
    @Test
    public void choiceSheetReportsTheOptionTextOrCancel() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> told = new ArrayList<>();
        ChoseDialog sheet = new ChoseDialog(host).createDialog(new ChoseDialog.ISure() {
            @Override
            public void clickPositive() {
                told.add("cancel");
            }

            @Override
            public void clickOpten1(String txt) {
                told.add("1:" + txt);
            }

            @Override
            public void clickOpten2(String txt) {
                told.add("2:" + txt);
            }
        });
        sheet.show();
        click(sheet.findViewById(R.id.sheetTextText1));
        click(sheet.findViewById(R.id.sheetTextText2));
        click(sheet.findViewById(R.id.sheetTextTextCancel));
        // The option texts come from the dialog itself, so this list also pins its labels.
        assertEquals(Arrays.asList("1:拍照", "2:從相冊選擇", "cancel"), told);
    }
}
