/*
 * Tests the 数据列表 data list window that a form row opens. DOC lays out two edit boxes with ids 1
 * and 2, and four lists that differ in 全局id, 方法 and 不关闭弹窗. ITEMS starts with a tag entry, followed
 * by two items whose 内容 values fill the fields by id in order. ICONS cuts icons out of the sprite
 * from Packages.sprite. setUp opens the form with all three files, and row finds the row view that
 * holds a given title inside an open list window.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnodor.Packages;
import com.obnodor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class DataListWindowTest {
    static final String DOC = "{\"指令\":[{\"标题\":\"表单\",\"布局\":[[\"行\"]]}],"
            + "\"行\":[{\"类型\":\"编辑框\",\"id\":1,\"注释\":\"物品\"},{\"类型\":\"编辑框\",\"id\":2,\"注释\":\"数量\"},"
            + "{\"类型\":\"数据列表\",\"名称\":\"选物品\",\"数据路径\":\"物品.json\",\"全局id\":[1,2]},"
            + "{\"类型\":\"数据列表\",\"名称\":\"连选\",\"数据路径\":\"物品.json\",\"全局id\":[1],\"方法\":\"添加\",\"添加分隔符\":\",\",\"不关闭弹窗\":true},"
            + "{\"类型\":\"数据列表\",\"名称\":\"无id\",\"数据路径\":\"物品.json\"},"
            + "{\"类型\":\"数据列表\",\"名称\":\"图标\",\"数据路径\":\"图标.json\",\"全局id\":[1]}]}";
    /**
     * The first entry is a tag table and not a row. The list counts 2 items, and 钻石's tag 矿 is
     * shown as 矿物类.
     */
    static final String ITEMS = "[{\"类型\":\"标签\",\"矿\":\"矿物类\"},"
            + "{\"标题\":\"钻石\",\"注释\":\"闪亮\",\"内容\":[\"diamond\",\"64\"],\"标签\":[\"矿\"]},"
            + "{\"标题\":\"苹果\",\"内容\":[\"apple\",\"1\"]}]";
    /**
     * The test expects 位置裁切 [0,1,2,2] to pick the green cell of the sprite. 缺.png is not in the
     * package, so that row gets no icon.
     */
    static final String ICONS = "[{\"标题\":\"绿\",\"内容\":[\"green\"],\"图标\":\"sprite.png\",\"位置裁切\":[0,1,2,2]},"
            + "{\"标题\":\"缺图\",\"内容\":[\"none\"],\"图标\":\"缺.png\",\"坐标裁切\":[0,0,5,5]}]";
    Workspace w;

    @Before
    public void setUp() throws Exception {
        w = Workspace.form(DOC, "表单", "物品.json", ITEMS, "图标.json", ICONS, "sprite.png", Packages.sprite());
    }

    static View row(View window, String title) {
        TextView t = SubWindowsTest.in(window, title);
        // A title TextView sits two levels below its row view, and a missing title gives null.
        return t == null ? null : (View) t.getParent().getParent();
    }

    @Test
    public void aDataListSearchesMarksFavouritesAndFillsTheFieldsOfItsIds() {
        View list = SubWindowsTest.open("选物品");
        assertNotNull(row(list, "钻石"));
        assertNotNull(SubWindowsTest.in(list, "矿物类"));
        EditText search = list.findViewById(R.id.activitylEditText1);
        assertEquals("数据量：2", search.getHint().toString());
        View apple = row(list, "苹果");
        search.setText("钻");
        apple.performLongClick();
        // The search shrinks the list to 钻石, but the old 苹果 row is long-pressed before it is bound
        // again, so the window reports 数据错乱.
        assertNotNull("a row not bound again since the list shrank", Workspace.text("数据错乱"));
        search.setText("苹");
        Workspace.settle();
        assertNull(row(list, "钻石"));
        // After ImageView3 is tapped, a long press marks a favourite. It is stored in the user
        // preferences under 列表收藏 plus the title and each content value in brackets, each followed
        // by a space.
        list.findViewById(R.id.activitylImageView3).performClick();
        Workspace.settle();
        row(list, "苹果").performLongClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getBoolean("列表收藏苹果[apple] [1] ", false));
        list.findViewById(R.id.activitylImageView2).performClick();
        Workspace.settle();
        assertNull(row(list, "钻石"));
        assertNotNull(row(list, "苹果"));
        search.setText("钻");
        Workspace.settle();

        row(list, "钻石").performClick();
        Workspace.settle();
        // 全局id [1,2] hands out 内容 in order: diamond goes to field 1 (物品) and 64 goes to field 2
        // (数量). The window then closes.
        assertEquals("diamond", Workspace.hinted("物品").getText().toString());
        assertEquals("64", Workspace.hinted("数量").getText().toString());
        assertFalse(Workspace.overlays().contains(list));

        View again = SubWindowsTest.open("选物品");
        assertEquals("the search text is kept", "钻", ((EditText) again.findViewById(R.id.activitylEditText1)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anIconIsCutFromItsCellAndOneThatCantBeReadLeavesItsRowWithout() {
        View list = SubWindowsTest.open("图标");
        ImageView green = row(list, "绿").findViewById(R.id.layoutlistImageView1);
        Bitmap icon = ((BitmapDrawable) green.getDrawable()).getBitmap();
        assertEquals(Color.GREEN, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertEquals(View.GONE, row(list, "缺图").findViewById(R.id.layoutlistImageView1).getVisibility());
    }

    @Test
    public void withKeepOpenEachPickIsAddedAndWithoutIdsItSaysSo() {
        View list = SubWindowsTest.open("连选");
        row(list, "苹果").performClick();
        Workspace.settle();
        row(list, "钻石").performClick();
        Workspace.settle();
        assertTrue(Workspace.overlays().contains(list));
        // 方法 添加 with the separator , appends each pick's first value to field 1 instead of
        // replacing it, giving apple and then apple,diamond. 不关闭弹窗 keeps the window open between
        // picks.
        assertEquals("apple,diamond", Workspace.hinted("物品").getText().toString());

        View noIds = SubWindowsTest.open("无id");
        // A list without 全局id shows this text, including its two leading spaces.
        assertNotNull(SubWindowsTest.in(noIds, "  未发现id数据"));
    }
}
