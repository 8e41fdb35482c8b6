/*
 * Tests the consent screens: the first-launch agreement activity, the reusable helper dialog and
 * the game's own privacy call. Each of the two links in the agreement text is checked by the URL
 * loaded in a web view, either in a dialog or in a separately started page activity. Consent is
 * read from the PRIVACY_KEY preference flag, and the next screen from the intent the activity
 * started.
 */
package com.ixderia.hcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixderia.hcr.privacy.ProtocolNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PrivacyTest extends AppTestBase {

    /**
     * Expected addresses of the service terms and privacy policy pages.
     */
    private static final String SERVICE = "https://www.publisher.example/protocol/sg_service_protocol.html";
    private static final String PRIVACY = "https://www.publisher.example/protocol/tips.html";

    /** Job 3: the consent screen's titles, 不同意, 同意 and a later launch. */
    @Test
    public void consentScreen() {
        PrivacyActivity first = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView text = first.findViewById(id(first, "tv_visitor_limit"));
        // The links come back in text order: service terms first, then privacy policy.
        ClickableSpan[] spans = spans(text);
        spans[0].onClick(text);
        assertEquals(SERVICE, dialogUrl(first));
        spans[1].onClick(text);
        assertEquals(PRIVACY, dialogUrl(first));
        // Declining calls System.exit, which would end the test JVM. A temporary security manager
        // therefore turns the exit into an exception the test catches, and allows every other
        // permission check.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission pPerm) {
            }

            @Override
            public void checkExit(int pStatus) {
                throw new SecurityException("exit " + pStatus);
            }
        });
        try {
            first.findViewById(id(first, "btn_no")).performClick();
            // Reached only if declining never tried to exit.
            fail("no System.exit");
        } catch (SecurityException expected) {
            // The activity must already be finishing when the exit is attempted.
            assertTrue(first.isFinishing());
        } finally {
            // Restores the old manager even on failure, so later tests run without the exit block.
            System.setSecurityManager(previous);
        }
        assertFalse(SharedPrefUtil.getBoolean("PRIVACY_KEY", false));
        // A new launch shows the screen again; accepting stores the flag and opens the game.
        PrivacyActivity second = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        second.findViewById(id(second, "btn_ok")).performClick();
        assertTrue(SharedPrefUtil.getBoolean("PRIVACY_KEY", false));
        assertOpensGame(second);
        // With the flag set, a third launch goes straight to the game.
        assertOpensGame(Robolectric.buildActivity(PrivacyActivity.class).setup().get());
    }

    /** Job 4: PrivacyHelperDialog's buttons reach the callback, its titles open ProtocolNewActivity. */
    @Test
    public void helperDialog() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PrivacyHelperDialog dialog = new PrivacyHelperDialog(host, 0, new PrivacyHelperDialog.reLoginCallback() {
            @Override
            public void positiveButton() {
                calls.add("positive");
            }

            @Override
            public void negativeButton() {
                calls.add("negative");
            }
        });
        dialog.show();
        // Each button must close the dialog as well as reach the callback, so the dialog is shown
        // again before the second button.
        dialog.findViewById(id(host, "btn_no")).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(id(host, "btn_ok")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("negative", "positive"), calls);
        TextView text = dialog.findViewById(id(host, "tv_visitor_limit"));
        String[][] pages = {{"服务协议", SERVICE}, {"隐私政策", PRIVACY}};
        // Unlike the consent screen, the dialog's links start ProtocolNewActivity, whose title and
        // loaded URL are checked from the started intent.
        for (int i = 0; i < 2; i++) {
            spans(text)[i].onClick(text);
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(ProtocolNewActivity.class.getName(), intent.getComponent().getClassName());
            ProtocolNewActivity page = Robolectric.buildActivity(ProtocolNewActivity.class, intent).setup().get();
            assertEquals(pages[i][0], ((TextView) page.findViewById(id(page, "title"))).getText().toString());
            assertEquals(pages[i][1], shadowOf((WebView) page.findViewById(id(page, "webview"))).getLastLoadedUrl());
            // The close button must finish the page.
            page.findViewById(id(page, "close")).performClick();
            assertTrue(page.isFinishing());
        }
    }

    /** Job 12: the game's ShowPrivacyDialog opens the matching page. */
    @Test
    public void gameShowsPrivacyDialog() {
        GameMainActivity game = startGame();
        game.ShowPrivacyDialog("SERVICE_TERMS");
        assertEquals(SERVICE, dialogUrl(game));
        game.ShowPrivacyDialog("PRIVACY_POLICY");
        assertEquals(PRIVACY, dialogUrl(game));
    }

    /**
     * Resolves a view id by its resource name in the app's package; getIdentifier gives 0 when no
     * such id exists.
     */
    private static int id(Activity pActivity, String pName) {
        return pActivity.getResources().getIdentifier(pName, "id", pActivity.getPackageName());
    }

    /**
     * Returns the clickable spans sorted by their start, so the order of getSpans is not relied
     * on; exactly two must exist.
     */
    private static ClickableSpan[] spans(TextView pText) {
        Spanned spanned = (Spanned) pText.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(spanned::getSpanStart));
        assertEquals(2, spans.length);
        return spans;
    }

    /**
     * URL loaded by the web view of the latest dialog, which must still be showing.
     */
    private static String dialogUrl(Activity pActivity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return shadowOf((WebView) dialog.findViewById(id(pActivity, "webview"))).getLastLoadedUrl();
    }

    /**
     * Checks that the activity started the game and finished itself.
     */
    private static void assertOpensGame(Activity pActivity) {
        Intent next = shadowOf(pActivity).getNextStartedActivity();
        assertEquals(GameMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pActivity.isFinishing());
    }
}
