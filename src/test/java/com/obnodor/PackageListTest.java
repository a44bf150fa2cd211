/*
 * Checks how MainActivity turns the zips in the package folder into cards. A zip with a readable
 * "配置.json" gives a card with a title, author, version, intro, title colour and icon; other zips
 * get a number in the "set" preferences but no card. The tests also cover the bundled package
 * exported on this version's first start, the empty-folder toast, pull-to-refresh rereading the
 * folder, a reused card dropping another package's background, and the darkened icon under the
 * night qualifier.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageListTest {
    File dir;

    @Before
    public void setUp() throws Exception {
        dir = Packages.folder();
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putBoolean("用户协议", true).commit();
    }

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the loading queued on the main looper finish before the cards are read.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static List<View> cards(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.activitymainrecycler);
        // A height of 8000 lays out every card at once; cards only sees rows the layout created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }

    private static View card(MainActivity main, String title) {
        for (View card : cards(main)) {
            // Matches on the title text and returns null when no card has it, so assertNotNull
            // checks that the card is present.
            if (((TextView) card.findViewById(R.id.mainitemTextView1)).getText().toString().equals(title)) {
                return card;
            }
        }
        return null;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void eachPackageWithAConfigBecomesACard() throws Exception {
        Packages.zip(dir, "a.zip", "配置.json", Packages.config("甲", "指令.json"), "icon.png", Packages.png());
        Packages.zip(dir, "b.zip", "配置.json", Packages.config("乙", "指令.json"));
        MainActivity main = start();

        View a = card(main, "甲");
        assertNotNull(a);
        assertEquals("作者：作者甲", text(a, R.id.mainitemTextView3));
        assertEquals("版本：2.5", text(a, R.id.mainitemTextView2));
        assertEquals("甲的简介", text(a, R.id.mainitemTextView4));
        assertEquals(Color.parseColor("#123456"), ((TextView) a.findViewById(R.id.mainitemTextView1)).getCurrentTextColor());
        assertTrue(((ImageView) a.findViewById(R.id.mainitemImageView1)).getDrawable() instanceof BitmapDrawable);
        assertNotNull(card(main, "乙"));
        // the bundled package is exported on the first start of this version
        assertTrue(new File(dir, "我的世界.zip").isFile());
        assertNotNull(card(main, "我的世界"));
        // Three cards: the two written packages and the bundled one.
        assertEquals(3, cards(main).size());
    }

    @Test
    public void zipsWithoutAReadableConfigGetANumberButNoCard() throws Exception {
        File noConfig = Packages.zip(dir, "x.zip", "指令.json", "{}");
        File badJson = Packages.zip(dir, "y.zip", "配置.json", "{不是json");
        MainActivity main = start();
        // The one card is the bundled package; neither zip gets a card.
        assertEquals(1, cards(main).size());
        android.content.SharedPreferences set = main.getSharedPreferences("set", 0);
        assertTrue(set.getInt(noConfig.getPath(), -1) > 0);
        assertTrue(set.getInt(badJson.getPath(), -1) > 0);
        // Three zips are numbered, x, y and the exported bundled one, and the counter under "id"
        // ends at 3.
        assertEquals(3, set.getInt("id", 0));
    }

    @Test
    public void anEmptyFolderSaysSoAndPullToRefreshReadsItAgain() throws Exception {
        // The bundled package is not exported, so the folder starts empty.
        main_exportedBefore();
        MainActivity main = start();
        assertEquals(0, cards(main).size());
        assertEquals("暂无命令包", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        Packages.zip(dir, "c.zip", "配置.json", Packages.config("丙", "指令.json"));
        // Pulling the refresh layout rereads the folder and picks up the zip written after start.
        com.obnodor.window.Workspace.pull(main.findViewById(R.id.activitymainSwipeRefresh));
        assertNotNull(card(main, "丙"));
    }

    @Test
    public void aCardScrolledIntoAnotherPackagesPlaceShowsNoneOfItsBackground() throws Exception {
        main_exportedBefore();
        for (int i = 0; i < 6; i++) {
            Packages.zip(dir, i + ".zip", "配置.json", Packages.config("包" + i, "指令.json"));
        }
        MainActivity main = start();
        // the package listed first gets a background of its own
        File first = new File(main.dataList.get(0).FilePath);
        // Rewrites that zip with the same title and "主页背景" set to a colour in place of the empty
        // value.
        Packages.zip(dir, first.getName(), "配置.json", Packages.config(main.dataList.get(0).Title, "指令.json")
                .replace("\"主页背景\":\"\"", "\"主页背景\":\"#FF0000\""));
        com.obnodor.window.Workspace.pull(main.findViewById(R.id.activitymainSwipeRefresh));
        RecyclerView list = main.findViewById(R.id.activitymainrecycler);
        for (int position = 0; position < 6; position++) {
            list.scrollToPosition(position);
            // A height of 150 px keeps few rows alive, so rows bound earlier are reused. Child 0
            // is the card scrolled to, and only position 0 may show a background.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 150);
            assertEquals("card " + position, position == 0, list.getChildAt(0).findViewById(R.id.mainitembackground1).getBackground() != null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDarkSchemeDarkensTheCoverIcon() throws Exception {
        RuntimeEnvironment.setQualifiers("+night");
        Packages.zip(dir, "a.zip", "配置.json", Packages.config("甲", "指令.json"), "icon.png", Packages.png());
        MainActivity main = start();
        View a = card(main, "甲");
        // The night qualifier switches the card's background to bg8_s.
        assertEquals(R.drawable.bg8_s, shadowOf(a.findViewById(R.id.mainitemLinearLayout2).getBackground()).getCreatedFromResId());
        ImageView icon = a.findViewById(R.id.mainitemImageView1);
        int pixel = ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(12, 12);
        int original = new Zip().getBitmap(new File(dir, "a.zip").getPath(), "icon.png").getPixel(12, 12);
        // The blue channel at one pixel must be half the original within 1, which matches a
        // darkness factor of 0.5.
        assertEquals(Color.blue(original) / 2, Color.blue(pixel), 1);
    }

    private void main_exportedBefore() {
        // Marks this version's first run done, so the bundled package is not exported.
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putBoolean("首次运行" + Main.getVersionCode(RuntimeEnvironment.getApplication()), true).commit();
    }
}
