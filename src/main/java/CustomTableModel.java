/*
 * A Swing table model that keeps its column headers in a string array and its rows as an array of
 * row arrays. Rows are replaced, appended or removed by building new arrays, and each change fires
 * the matching event so any attached table redraws. Cells can't be edited from the table view, but
 * setValueAt and setRow write into the data directly.
 */
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CustomTableModel extends AbstractTableModel
{

    private String[] columnNames = {"First Name", "Last Name", "Years"};
    /**
     * Starts with no rows; a row's length is never checked against the column count.
     */
    private Object[][] data = {};

    public void setColumnIdentifiers(String[] names)
    {
        this.columnNames = names;
        // A HEADER_ROW event tells listeners the column structure changed, not just cell values.
        this.fireTableChanged(new TableModelEvent(this,
            TableModelEvent.HEADER_ROW));
    }

    /*
     *  Implement TableModel interface
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return data.length;
    }

    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column)
    {
        // A row shorter than the column count throws here.
        return data[row][column];
    }

    public Class getColumnClass(int column)
    {
        // The class is taken from the cell in row 0; with no rows, or null there, it is Object.
        if ((data.length == 0) || (getValueAt(0, column) == null))
        {
            return Object.class;
        }
        return getValueAt(0, column).getClass();
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    public void setValueAt(Object value, int row, int column)
    {
        data[row][column] = value;
        this.fireTableCellUpdated(row, column);
    }

    /*
     *  Update the data
     */
    public void setRow(int row, Object[] data)
    {
        // The given array itself becomes the row, so later writes to it reach the table without
        // any event.
        this.data[row] = data;
        this.fireTableRowsUpdated(row, row);
    }

    public void addRow(Object[] rowData)
    {
        // Example: with 2 rows, newData has 3 slots; slots 0 and 1 take the existing rows and slot
        // 2 takes rowData.
        Object[][] newData = new Object[data.length + 1][columnNames.length];
        for (int i = 0; i < data.length; i++)
        {
            newData[i] = data[i];
        }
        newData[newData.length - 1] = rowData;
        data = newData;
        this.fireTableRowsInserted(data.length - 1, data.length - 1);
    }

    public void removeRow(int row) throws ArrayIndexOutOfBoundsException
    {
        // Example: with 3 rows only 0 to 2 are valid, and 3 fails with "3 out of bounds [0, 2]";
        // with no rows every index fails.
        if ((row < 0) || (row > (data.length - 1)))
        {
            throw new ArrayIndexOutOfBoundsException(Integer.toString(row) +
                " out of bounds [0, " +
                Integer.toString(data.length - 1)
                + "]");
        }
        int newRow = 0;
        Object[][] newData = new Object[data.length - 1][columnNames.length];
        for (int i = 0; i < data.length; i++)
        {
            // newRow advances only for kept rows, so removing 1 from A, B, C leaves A, C.
            if (i != row)
            {
                newData[newRow] = data[i];
                newRow++;
            }
        }
        data = newData;
        this.fireTableRowsDeleted(row, row);
    }

}
