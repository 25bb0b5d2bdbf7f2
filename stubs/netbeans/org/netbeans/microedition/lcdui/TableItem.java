/*
 * Stand-in for NetBeans MIDP Components (not served by any registry here): only what HelloMidlet uses.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A Form item that draws a title, the column names and a SimpleTableModel's values in a grid. Columns are as wide
 * as their texts; when that is wider than the screen, the wide columns share what the narrow ones leave, and their
 * texts go on over more lines.
 */
public class TableItem extends CustomItem {

    private static final int PAD = 2;

    private final Display display;
    private final SimpleTableModel model;
    private String title;
    private Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private Font headersFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Font valuesFont = Font.getDefaultFont();

    public TableItem(Display display, String label, SimpleTableModel model) {
        super(label);
        this.display = display;
        this.model = model;
        model.addTable(this);
    }

    public void setTitle(String title) {
        this.title = title;
        modelChanged();
    }

    public void setValuesFont(Font valuesFont) {
        this.valuesFont = valuesFont;
        modelChanged();
    }

    void modelChanged() {
        invalidate();
        repaint();
    }

    /** The text of a cell; row -1 is the column names. */
    private String text(int column, int row) {
        Object value = row < 0 ? model.getColumnName(column) : model.getValue(column, row);
        return value == null ? "" : value.toString();
    }

    private Font font(int row) {
        return row < 0 ? headersFont : valuesFont;
    }

    private int[] columnWidths() {
        int columns = model.getColumnCount();
        int[] widths = new int[columns];
        int total = 0;
        for (int column = 0; column < columns; column++) {
            for (int row = -1; row < model.getRowCount(); row++) {
                widths[column] = Math.max(widths[column], font(row).stringWidth(text(column, row)) + 2 * PAD);
            }
            total += widths[column];
        }
        Displayable screen = display.getCurrent();
        int left = screen == null ? total : screen.getWidth() - 1;
        if (total > left) {
            boolean[] narrow = new boolean[columns];
            int wide = columns;
            for (boolean found = true; found; ) {
                found = false;
                for (int column = 0; column < columns; column++) {
                    if (!narrow[column] && widths[column] <= left / wide) {
                        narrow[column] = found = true;
                        left -= widths[column];
                        wide--;
                    }
                }
            }
            for (int column = 0; column < columns; column++) {
                if (!narrow[column]) {
                    widths[column] = left / wide;
                }
            }
        }
        return widths;
    }

    /** Draws the text in lines no wider than width (unless g is null) and returns how many lines it takes. */
    private static int drawLines(Graphics g, String text, Font font, int x, int y, int width) {
        int lines = 0;
        while (text.length() > 0) {
            int end = text.length();
            while (end > 1 && font.stringWidth(text.substring(0, end)) > width) {
                end--;
            }
            int space = text.lastIndexOf(' ', end);
            if (end < text.length() && space > 0) {
                end = space + 1;
            }
            if (g != null) {
                g.drawString(text.substring(0, end).trim(), x, y + lines * font.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            text = text.substring(end);
            lines++;
        }
        return lines;
    }

    /** Draws a row (unless g is null) from y, with its lines, and returns where the next row starts. */
    private int drawRow(Graphics g, int row, int[] widths, int y) {
        int lines = 1;
        int x = 0;
        if (g != null) {
            g.setFont(font(row));
        }
        for (int column = 0; column < widths.length; column++) {
            lines = Math.max(lines, drawLines(g, text(column, row), font(row), x + PAD, y + PAD, widths[column] - 2 * PAD));
            x += widths[column];
        }
        if (g != null) {
            g.drawLine(0, y, x, y);
        }
        return y + lines * font(row).getHeight() + 2 * PAD;
    }

    private int titleHeight() {
        return title == null ? 0 : titleFont.getHeight() + PAD;
    }

    private int draw(Graphics g) {
        int[] widths = columnWidths();
        int top = titleHeight();
        int bottom = top;
        for (int row = -1; row < model.getRowCount(); row++) {
            bottom = drawRow(g, row, widths, bottom);
        }
        if (g != null) {
            int x = 0;
            for (int column = 0; column <= widths.length; column++) {
                g.drawLine(x, top, x, bottom);
                x += column < widths.length ? widths[column] : 0;
            }
            g.drawLine(0, bottom, x, bottom);
        }
        return bottom + 1;
    }

    protected int getMinContentWidth() {
        return getPrefContentWidth(-1);
    }

    protected int getMinContentHeight() {
        return getPrefContentHeight(-1);
    }

    protected int getPrefContentWidth(int height) {
        int[] widths = columnWidths();
        int width = 1;
        for (int column = 0; column < widths.length; column++) {
            width += widths[column];
        }
        return title == null ? width : Math.max(width, titleFont.stringWidth(title));
    }

    protected int getPrefContentHeight(int width) {
        return draw(null);
    }

    protected void paint(Graphics g, int w, int h) {
        g.setColor(0x000000);
        if (title != null) {
            g.setFont(titleFont);
            g.drawString(title, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        draw(g);
    }
}
