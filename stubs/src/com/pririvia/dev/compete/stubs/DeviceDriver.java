package com.pririvia.dev.compete.stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvia.dev.compete.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for the phone, not part of the app: runs the real MainActivity under Robolectric and
 * takes a user's commands from standard input, one a line:
 * "type VIEW_ID TEXT", "tap VIEW_ID_OR_TEXT [ROW]", "shot FILE.png", "quit".
 * After each command it prints the screen: every visible view with an id or text as "id: text",
 * the rows of a list numbered, and the newest Toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceDriver {
    private Activity activity;

    @Test
    public void run() throws Exception {
        // the app's calls finish before the next command is read
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Unlike RxJava's io scheduler, which runs work on a background thread pool, and
        // RxAndroid's main-thread scheduler, which posts work to the Android main looper,
        // trampoline runs both on the calling thread before the subscribing call returns, so
        // responses never arrive out of step with commands.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = ""; line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                command(line.trim());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
            printScreen();
        }
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        if (words[0].equals("type") && words.length > 1) {
            ((TextView) find(activity.getWindow().getDecorView(), words[1], false)).setText(words.length > 2 ? words[2] : "");
        } else if (words[0].equals("tap") && words.length > 1) {
            String[] target = line.substring(4).trim().split("\\s+");
            String last = target[target.length - 1];
            View root = activity.getWindow().getDecorView();
            String name = line.substring(4).trim();
            if (target.length > 1 && last.matches("\\d+")) {
                root = row(Integer.parseInt(last));
                name = name.substring(0, name.length() - last.length()).trim();
            }
            find(root, name, true).performClick();
        } else if (words[0].equals("shot") && words.length > 1) {
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(words[1])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + words[1]);
        } else if (!line.isEmpty()) {
            System.out.println("? type VIEW_ID TEXT | tap VIEW_ID_OR_TEXT [ROW] | shot FILE.png | quit");
        }
    }

    // lets the main looper run what the app posted, the list filters and the views' animations among it
    private void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            // Unlike a device, where the main looper keeps running in real time, here posted work
            // and delayed messages only run inside this call; five steps of 500 ms move the
            // simulated clock 2.5 seconds per command, so anything delayed longer waits for a
            // later command.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    // the first visible view whose id name or text is the name, for a tap one that is enabled and clickable
    private View find(View root, String name, boolean tap) {
        View found = search(root, name, tap);
        if (found == null) throw new IllegalArgumentException("no visible view " + name);
        return found;
    }

    private View search(View view, String name, boolean tap) {
        if (!view.isShown()) return null;
        boolean named = name.equals(idName(view)) || (view instanceof TextView && name.equals(((TextView) view).getText().toString()));
        if (named && (!tap || view.isEnabled() && view.isClickable())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), name, tap);
                if (found != null) return found;
            }
        }
        return null;
    }

    // the view of row N in the visible list
    private View row(int row) {
        ViewGroup list = visibleList(activity.getWindow().getDecorView());
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (rowNumber(list, list.getChildAt(i)) == row) return list.getChildAt(i);
        }
        throw new IllegalArgumentException("no row " + row + " in a visible list");
    }

    private ViewGroup visibleList(View view) {
        if (!view.isShown()) return null;
        if (view instanceof RecyclerView || view instanceof ListView) return (ViewGroup) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup list = visibleList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    private int rowNumber(ViewGroup list, View child) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getChildAdapterPosition(child)
                : ((ListView) list).getFirstVisiblePosition() + list.indexOfChild(child);
    }

    private void printScreen() {
        System.out.println("----------------------------------------");
        print(activity.getWindow().getDecorView(), "");
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("> ");
    }

    private void print(View view, String indent) {
        if (!view.isShown()) return;
        String id = idName(view);
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().replace("\n", " / ");
            String checked = view instanceof Checkable && ((Checkable) view).isChecked() ? " [checked]" : "";
            if (id != null || !text.isEmpty()) System.out.println(indent + (id == null ? "" : id + ": ") + text + checked);
        } else if (id != null && view.isClickable()) {
            System.out.println(indent + id + ":" + (view.getContentDescription() == null ? "" : " " + view.getContentDescription()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (view instanceof RecyclerView || view instanceof ListView) {
                    System.out.println(indent + "row " + rowNumber(group, child) + ":");
                    print(child, indent + "    ");
                } else {
                    print(child, indent);
                }
            }
        }
    }

    // the resource name of the view's id; generated ids have none
    private String idName(View view) {
        return view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? null : activity.getResources().getResourceEntryName(view.getId());
    }
}
