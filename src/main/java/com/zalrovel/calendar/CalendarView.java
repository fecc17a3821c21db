/*
 * Draws a month calendar as a scene2d group: a background, left and right arrows that page between
 * months, a centred title, and a table whose first row holds weekday letters and whose other rows
 * hold one DayCell per day slot. The shared calendar field holds the displayed date. setDate and
 * the arrows change that date, then refreshAll rebuilds the table, gives each cell its date and
 * attaches each day's record from the DayRecordStore. showDate then marks the matching cell as
 * selected. Subclasses get cell clicks through onRecordSelected and month changes through
 * onDateSelected.
 */
package com.zalrovel.calendar;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.dialog.TitledDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Subclasses supply the two callbacks; the constructor builds and fills the grid without calling
 * them, so they fire only on later clicks.
 */
public abstract  class CalendarView extends Group {

    private final int DAYS_PER_WEEK = 7;
    private final int GRID_WIDTH = 870;
    private final int GRID_HEIGHT = 630;

    /**
     * Indexed [week row][weekday column], with column 0 as Sunday; recreated by every buildGrid
     * call.
     */
    DayCell[][] dayCells;
    DayCell selectedCell;
    /**
     * Recomputed per month: each cell is 870 / 7 wide, and 630 / 6 = 105 high for five weeks or
     * 630 / 7 = 90 for six, because the weekday row takes one share.
     */
    float cellHeight, cellWidth;
    /**
     * Row count of the current grid; every loop over dayCells uses it, so buildGrid must set it
     * before assignDates, updateCellRecords or findCell run.
     */
    private int weekCount;
    float margin = 60;

    /**
     * How far below the top edge the arrows and title sit.
     */
    float headerOffset = 150;
    DayRecordStore recordStore;
    Calendar calendar;
    Assets assets;
    Label.LabelStyle labelStyle;
    Table gridTable;
    float backgroundWidth, backgroundHeight;
    ConvertingLabel titleLabel;

    public CalendarView(DayRecordStore recordStore) {
        this.recordStore = recordStore;
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        assets = Assets.getInstance();

        labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.getInstance().getFont();

        // The group takes its size from this background region, and the arrows, title and grid are
        // placed relative to it.
        Image bg = new Image(assets.getRegion("everyday", "bg1"));
        bg.setFillParent(true);
        backgroundWidth = bg.getWidth();
        backgroundHeight = bg.getHeight();

        setWidth(backgroundWidth);
        setHeight(backgroundHeight);

        addActor(bg);

        Group lb = createIconGroup("everyday", "left");
        lb.setPosition(margin, backgroundHeight - headerOffset);
        lb.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                changeMonth(-1);
            }
        });
        lb.setSize(100, 80);
        addActor(lb);

        Group rb = createIconGroup("everyday", "right");
        // rb.getWidth() is already 100 here because createIconGroup sized the group, so the right
        // arrow ends margin units from the right edge.
        rb.setPosition(backgroundWidth - rb.getWidth() - margin, backgroundHeight - headerOffset);
        rb.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                changeMonth(1);
            }
        });
        rb.setSize(100, 80);
        addActor(rb);

        // Placeholder text; refreshAll sets the month title and centres it again.
        titleLabel = new ConvertingLabel("    ", labelStyle);
        titleLabel.setPosition((backgroundWidth - titleLabel.getWidth()) / 2, backgroundHeight - headerOffset);
        titleLabel.setColor(TitledDialog.subTextColor);
        titleLabel.setAlignment(Align.center);
        addActor(titleLabel);

        gridTable = new Table();
        gridTable.setSize(GRID_WIDTH, GRID_HEIGHT);
        LayoutUtils.align(this, gridTable, Align.bottom);
        // Lifts the grid 60 units off the bottom edge after aligning it there.
        gridTable.setY(gridTable.getY() + 60);
        addActor(gridTable);

        // This first build gives refreshAll a weekCount and cells to work with; refreshAll then
        // rebuilds and fills them, and showDate selects today.
        buildGrid();
        assignDates();
        refreshAll();
        showDate(new Date());
    }

    /**
     * findCell returns null when the date is outside the displayed month, so the date passed here
     * must lie in the month that calendar holds.
     */
    private void showDate(Date date) {
        calendar.setTime(date);
        selectCell(findCell(date));
    }

    private Group createIconGroup(String atlas, String region)
    {
        Group group = new Group();
        group.setSize(100,80);

        Image imageIcon = new Image(Assets.getInstance().getRegion(atlas, region));
        LayoutUtils.align(group, imageIcon, Align.center);
        group.addActor(imageIcon);

        return group;
    }

    private void buildGrid() {
        String[] daysOfWeek = {"S", "M", "T", "W", "T", "F", "S"};

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Assets.getInstance().getFont();

        // Drops the previous month's header and cells before new ones are added.
        gridTable.clear();
        weekCount = countWeeks();

        cellWidth = gridTable.getWidth() / DAYS_PER_WEEK;
        cellHeight = gridTable.getHeight() / (weekCount + 1);

        gridTable.defaults().expand().pad(0).width(cellWidth).height(cellHeight);
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            TextButton button = new TextButton(daysOfWeek[i], buttonStyle);
            gridTable.add(button);
        }

        dayCells = new DayCell[weekCount][DAYS_PER_WEEK];

        for (int i = 0; i < weekCount; i++) {
            gridTable.row();
            for (int j = 0; j < DAYS_PER_WEEK; j++) {
                final DayCell cell = new DayCell(recordStore);
                cell.setWidth(cellWidth);
                cell.setHeight(cellHeight);
                cell.getLabel().setFontScale(0.8f);
                // Clicks on cells with no date are ignored; otherwise the cell is selected first,
                // and then the subclass gets its record.
                cell.addListener(new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (cell.isAvailable())
                        {
                            showDate(cell.getDate());
                            onRecordSelected(cell.getData());
                        }

                    }
                });
                dayCells[i][j] = cell;
                gridTable.add(cell);
            }
        }
    }

    /**
     * Calendar numbers Sunday 1 through Saturday 7, so remaining is the number of month days in
     * the first row. A 31-day month starting on Friday (6) leaves 2 days there and 29 after, more
     * than 28, so six rows; a 30-day month starting on Monday (2) leaves 6 and 24, so five rows.
     */
    protected int countWeeks() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int weeks = 5;

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int startDay = calendar.get(Calendar.DAY_OF_WEEK);
        int remaining = DAYS_PER_WEEK - startDay + 1;

        if (maxDays - remaining > 4 * DAYS_PER_WEEK) {
            weeks = 6;
        }

        return weeks;
    }

    private void assignDates() {
        Calendar temp = Calendar.getInstance();
        temp.setTime(this.calendar.getTime());
        temp.set(Calendar.DAY_OF_MONTH, 1);

        int maxDays = temp.getActualMaximum(Calendar.DAY_OF_MONTH);
        int startDay = temp.get(Calendar.DAY_OF_WEEK);

        // day of month shown in the first (Sunday) cell; cells outside the month get no date
        int day = 2 - startDay;
        // For example, a month starting on Wednesday (4) gives day = -2, so columns 0 to 2 of row
        // one stay empty and column 3 gets the 1st. day keeps counting past maxDays, so the
        // trailing cells get null.
        for (int i = 0; i < weekCount; i++) {
            for (int j = 0; j < DAYS_PER_WEEK; j++) {
                if (day >= 1 && day <= maxDays) {
                    // temp keeps the time of day from calendar, so every cell date carries that
                    // time; findCell compares by day only.
                    temp.set(Calendar.DAY_OF_MONTH, day);
                    dayCells[i][j].setDate(temp.getTime());
                } else {
                    dayCells[i][j].setDate(null);
                }
                day++;
            }
        }
    }

    /**
     * newCell must not be null. The old selection is cleared only when it differs, and toFront
     * draws the selected cell above its neighbours.
     */
    public void selectCell(DayCell newCell) {
        if (selectedCell != null && selectedCell != newCell) {
            selectedCell.setSelected(false);
        }
        newCell.setSelected(true);
        newCell.toFront();
        this.selectedCell = newCell;
    }

    /**
     * now ends up as midnight on the 1st of next month. Any target at or after that instant is
     * refused, so paging stops at the current month. Calendar.add clamps the day of month, so the
     * 31st plus one month lands on that month's last day.
     */
    private void changeMonth(int month) {
        Calendar now  = Calendar.getInstance();
        now.setTime(new Date());
        now.add(Calendar.MONTH, 1);
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        Calendar target = Calendar.getInstance();
        target.setTime(calendar.getTime());
        target.add(Calendar.MONTH, month);
        // For example, viewing the current month and pressing right gives a date in next month, at
        // or after now, so nothing changes.
        if (target.getTime().getTime() >= now.getTime().getTime()){
            return ;
        }
        Date date = target.getTime();
        // setDate rebuilds the grid before the callback runs, so the subclass sees the new month
        // already shown.
        setDate(date);
        onDateSelected(date);
    }

    /**
     * refreshAll must run before showDate, because showDate searches the rebuilt cells for the
     * date.
     */
    public void setDate(Date date) {
        calendar.setTime(date);
        refreshAll();
        showDate(date);
    }

    private void refreshAll() {

        Date date = calendar.getTime();

        titleLabel.setText(LayoutUtils.formatDate(date, 2));
        // The title is centred again after its text changes, using the label's width at this
        // point.
        titleLabel.setPosition((backgroundWidth - titleLabel.getWidth()) / 2, backgroundHeight - headerOffset);

        buildGrid();
        assignDates();
        updateCellRecords();

    }

    /**
     * Cells without a date get no record. getRecord creates and caches an empty DayRecord for any
     * day that has none, so every visible day of the month ends up in the store's map.
     */
    public void updateCellRecords() {
        for (int i = 0; i < weekCount; i++) {
            for (int j = 0; j < DAYS_PER_WEEK; j++) {
                Date cellDate = dayCells[i][j].getDate();
                if (cellDate != null) {
                    DayRecord record = recordStore.getRecord(cellDate);
                    dayCells[i][j].setData(record);
                }
            }
        }
    }

    /**
     * Linear search by calendar day; returns null when no cell holds the date.
     */
    private DayCell findCell (Date date)
    {
        for (int i = 0; i < weekCount; i++) {
            for (int j = 0; j < DAYS_PER_WEEK; j++) {
                Date cellDate = dayCells[i][j].getDate();
                if (cellDate != null && LayoutUtils.isSameDay(date, cellDate)) {
                    return dayCells[i][j];
                }
            }
        }
        return null;
    }

    public DayCell getSelectedCell() {
        return selectedCell;
    }

    protected abstract void onRecordSelected(DayRecord record);

    protected abstract void onDateSelected(Date date);

}
