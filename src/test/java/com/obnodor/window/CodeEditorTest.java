/*
 * Checks the code editor that a long press on an edit box opens as an overlay window. The window
 * takes the field's 标题 as its title and works on a copy of the field's text. Edits, undo, redo and
 * the symbol keys change only that copy. The tick button writes the copy back into the field and
 * closes the window.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.obnodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.github.rosemoe.sora.widget.CodeEditor;

@RunWith(RobolectricTestRunner.class)
public class CodeEditorTest {
    @Test
    public void aLongPressOnAFieldEditsACopyWithUndoAndRedoAndTickWritesItBack() throws Exception {
        Workspace w = Workspace.form("{\"指令\":[{\"标题\":\"表单\",\"布局\":[{\"类型\":\"编辑框\",\"注释\":\"脚本\",\"内容\":\"say a\",\"标题\":\"编辑脚本\"}]}]}", "表单");
        EditText field = Workspace.hinted("脚本");
        // The editor is the overlay added after this count, so it can be found without knowing
        // which other windows are already open.
        int before = Workspace.overlays().size();
        field.performLongClick();
        Workspace.settle();
        View editorWindow = Workspace.overlays().get(before);
        assertEquals("编辑脚本", ((android.widget.TextView) editorWindow.findViewById(R.id.floatingwindowlayoutTextView1)).getText().toString());
        CodeEditor code = Workspace.all(editorWindow, CodeEditor.class).get(0);
        assertEquals("say a", code.getText().toString());

        code.getText().insert(0, 5, "\nsay b");
        assertEquals("say a\nsay b", code.getText().toString());
        assertEquals("the field keeps its text until Tick", "say a", field.getText().toString());
        // Undo is taken as the child at index 6 of this button bar.
        View undo = ((android.view.ViewGroup) editorWindow.findViewById(R.id.floatingwindowlayoutLinearLayout3)).getChildAt(6);
        undo.performClick();
        assertEquals("say a", code.getText().toString());
        // ImageButton6 acts as redo and brings the inserted line back.
        editorWindow.findViewById(R.id.floatingwindowlayoutImageButton6).performClick();
        assertEquals("say a\nsay b", code.getText().toString());
        View brace = Workspace.all(editorWindow, android.widget.TextView.class).stream().filter(t -> "{".contentEquals(t.getText())).findFirst().get();
        assertTrue(brace.isShown());
        brace.performClick();
        assertEquals("{}say a\nsay b", code.getText().toString());
        // The { key inserts {} at the start of the text. Undoing it means the text written back by
        // the tick button is without the braces.
        undo.performClick();

        editorWindow.findViewById(R.id.floatingwindowlayoutImageButton5).performClick();
        Workspace.settle();
        assertEquals("say a\nsay b", field.getText().toString());
        assertFalse(Workspace.overlays().contains(editorWindow));
    }
}
