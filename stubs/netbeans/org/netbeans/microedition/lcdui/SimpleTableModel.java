/*
 * Stand-in for NetBeans MIDP Components (not served by any registry here): only what HelloMidlet
 * and the TableItem stand-in use.
 */
package org.netbeans.microedition.lcdui;

import java.util.Vector;

/**
 * A table of values (rows of columns) with column names; the TableItems that show it are told of its changes.
 */
public class SimpleTableModel {

    private Object[][] values = new Object[0][];
    private String[] columnNames = new String[0];
    private final Vector tables = new Vector();

    public void setValues(Object[][] values) {
        this.values = values;
        fireTableModelChanged();
    }

    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
        fireTableModelChanged();
    }

    public void setValue(int column, int row, Object value) {
        values[row][column] = value;
    }

    public Object getValue(int column, int row) {
        return values[row][column];
    }

    public int getRowCount() {
        return values.length;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Has every TableItem that shows this model drawn again.
     */
    public void fireTableModelChanged() {
        for (int i = 0; i < tables.size(); i++) {
            ((TableItem) tables.elementAt(i)).modelChanged();
        }
    }

    void addTable(TableItem table) {
        tables.addElement(table);
    }
}
