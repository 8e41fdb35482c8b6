/*
 * Stand-in for the Unity engine's side of the app: the start command. It starts the app under
 * Robolectric from its launcher as Android would (Application, SplashActivity through its fade,
 * PrivacyActivity with a tap on 同意, GameMainActivity), with the platform server stand-in running
 * in-process, then plays a file of game calls against GameMainActivity the way the engine calls its
 * public methods by name: one call a line, "Method arg ...", the last arguments split off by spaces
 * and the first one taking the rest of the line. It prints each call, what it returned and each
 * activity opened; UnityPlayer prints each message sent back to the game.
 * Run: mvn -q test -Dtest=GameEngine [-Dcalls=FILE]
 */
package stubs.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.ixderia.hcr.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GameEngine {

    private Activity mCurrent;

    @Test
    public void play() throws Exception {
        PlatformServer server = PlatformServer.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        open(launcher);
        // the splash fades for 2 s, then opens the ixderia.MAIN activity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        openNext();
        // the consent screen: tap 同意
        View ok = mCurrent.findViewById(mCurrent.getResources().getIdentifier("btn_ok", "id", pkg));
        if (ok != null) {
            System.out.println("tap 同意");
            ok.performClick();
        }
        openNext();
        waitQuiet(server);
        if (!(mCurrent instanceof GameMainActivity)) {
            throw new IllegalStateException("GameMainActivity did not start");
        }
        GameMainActivity game = (GameMainActivity) mCurrent;
        String file = System.getProperty("calls", "stubs/host/sample-calls.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            call(game, line);
            waitQuiet(server);
            openNext();
        }
        server.stop();
    }

    /** Calls one public method of the activity by name, converting the arguments to its parameter types. */
    private void call(Object pTarget, String pLine) throws Exception {
        System.out.println("> " + pLine);
        String[] parts = pLine.split(" ", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        for (Method method : pTarget.getClass().getMethods()) {
            if (!method.getName().equals(parts[0])) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            String[] words = new String[types.length];
            for (int i = types.length - 1; i > 0; i--) {
                int cut = rest.lastIndexOf(' ');
                words[i] = rest.substring(cut + 1);
                rest = cut < 0 ? "" : rest.substring(0, cut);
            }
            if (types.length > 0) {
                words[0] = rest;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i])
                        : types[i] == boolean.class ? (Object) Boolean.parseBoolean(words[i]) : words[i];
            }
            Object result = method.invoke(pTarget, args);
            if (method.getReturnType() != void.class) {
                System.out.println("< " + (result instanceof int[] ? Arrays.toString((int[]) result) : result));
            }
            return;
        }
        System.out.println("< no such method: " + parts[0]);
    }

    /** Starts the activity that the intent resolves to, as Android would. */
    private void open(Intent pIntent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pIntent, 0);
        String name = pIntent.getComponent() != null ? pIntent.getComponent().getClassName()
                : info.activityInfo.name;
        System.out.println("opened " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, pIntent).setup().get();
        if (mCurrent == null || !(mCurrent instanceof GameMainActivity)) {
            mCurrent = activity;
        }
    }

    /** Opens every activity the current one has started since the last look. */
    private void openNext() throws Exception {
        Intent next;
        while (mCurrent != null && (next = shadowOf(mCurrent).getNextStartedActivity()) != null) {
            open(next);
        }
    }

    /** Runs the main looper until the platform stand-in and the game's messages have been quiet for a while. */
    private void waitQuiet(PlatformServer pServer) throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        int requests = pServer.handledCount();
        List<String> messages = UnityPlayer.messages;
        int count = messages.size();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 600) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (pServer.handledCount() != requests || messages.size() != count) {
                requests = pServer.handledCount();
                count = messages.size();
                quietSince = System.currentTimeMillis();
            }
        }
    }
}
