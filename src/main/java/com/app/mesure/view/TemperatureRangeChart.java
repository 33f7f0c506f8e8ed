/*
 * Custom Android View that plots temperature readings on a fixed 35 to 42 degree scale. It colours
 * each point and the area under the line by level: below the fever threshold, between fever and
 * warning, or at or above warning. setSourceData splits the full list into pages through PageInfo
 * and loads one page into currentData through setCurrentData, which also finds the highest reading
 * and triggers a redraw; changePage moves between pages. onDraw reads the view size, then draws
 * the axes and the two threshold lines, which record their pixel Y for drawPoint, then the points,
 * and optionally a callout on the highest reading.
 */
package com.app.mesure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述:体温折线图
 */

public class TemperatureRangeChart extends View {
    /**
     * Pixel padding: subtracted twice from the height when scaling degrees, once from the width
     * when spacing points, and used to lift the baseline off the bottom edge.
     */
    private final int margin = 45;


    /**
     * Both constructors build the paints and the tick list before any draw, since every coordinate
     * helper reads paintLine and yLines.
     */
    public TemperatureRangeChart(Context context) {
        super(context);
        initalPaint();
        initalData();
    }

    public TemperatureRangeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initalPaint();
        initalData();
    }

    /**
     * Readings on the page being drawn; setCurrentData replaces the list, and every draw helper
     * reads it for count, positions and labels.
     */
    public List<TemperatureInfo> currentData = new ArrayList<>();

    /**
     * Returns the list being drawn, which after paging is the page loaded by getPageInfo rather
     * than the list given to setSourceData.
     */
    public List<TemperatureInfo> getSourceData() {
        return currentData;
    }

    /**
     * 添加数据
     */
    public void addcurrentDate(TemperatureInfo temp) {
        // Appends without recomputing maxvalue or maxposition and without invalidating, so the
        // caller must trigger a redraw.
        currentData.add(temp);
    }


    public List<TemperatureInfo> getCurrentData() {
        return currentData;
    }

    /**
     * isDrawMax replaces the plain marker of the highest reading with the callout from
     * drawMaxValue; isDrawEnd gates the X-axis arrowhead on the last page.
     */
    private boolean isDrawMax = false;
    private boolean isDrawEnd = true;

    public boolean isDrawMax() {
        return isDrawMax;
    }

    public void setDrawMax(boolean isDrawMax) {
        this.isDrawMax = isDrawMax;
        invalidate();
    }

    public boolean isDrawEnd() {
        return isDrawEnd;
    }

    /**
     * Unlike setDrawMax this does not invalidate, so the change appears on the next redraw.
     */
    public void setDrawEnd(boolean isDrawEnd) {
        this.isDrawEnd = isDrawEnd;
    }

    private float maxvalue;
    /**
     * Degree thresholds that sort each reading into one of three levels; their setters do not
     * invalidate.
     */
    private float feverValue = 37.3F, warnvalue = 38.1F;
    private int maxposition;
    private int width, height;
    /**
     * Pixel Y of the two threshold lines, written on each draw by the split-line methods and read
     * in drawPoint to find where a segment crosses a threshold.
     */
    private int yFever, yWarn;
    private Paint paintNoData;

    private Paint paintNormalLine, paintFeverLine, paintWarnLine, paintLine, paintSegment;

    private Paint paintNormalBack, paintFeverBack, paintWarnBack;
    private List<Integer> yLines;
    /**
     * pageIndex is 1-based and runs from 1 to totalPage; pageSize sets how many readings PageInfo
     * puts on each page.
     */
    private int pageIndex = 1;

    private int totalPage = 1;
    private int pageSize = 9;
    private PageInfo pageinfo = null;
    private boolean defaultFirstPage = true;

    public boolean isDefaultFirstPage() {
        return defaultFirstPage;
    }

    public void setDefaultFirstPage(boolean defaultFirstPage) {
        this.defaultFirstPage = defaultFirstPage;
    }

    /**
     * 设置原始数据
     */
    public void setSourceData(List<TemperatureInfo> list) {
        // A null or empty list is ignored, leaving the previous page and paging state in place.
        if (list != null && list.size() > 0) {
            pageinfo = new PageInfo(pageSize, list);
            pageIndex = 1;
            if (pageinfo != null) {
                totalPage = pageinfo.getTotalPage();
            } else {
                totalPage = 0;
            }
            // When defaultFirstPage is false the chart opens on the last page instead of page 1.
            if (!defaultFirstPage) {
                pageIndex = totalPage;
            }
            if (totalPage > 0) {
                getPageInfo(pageIndex);
            }
        }
    }

    /**
     * With no data loaded, pageIndex and totalPage both stay 1, so this check and isFirstPage both
     * report true.
     */
    public boolean isLastPage() {
        return pageIndex == totalPage;
    }

    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    /**
     * 分页
     */
    public void changePage(boolean isAdd) {
        // Moves one page forward or back; a request past either end is ignored and nothing is
        // redrawn.
        if (isAdd) {
            int tmpIndex = pageIndex + 1;
            if (tmpIndex <= totalPage) {
                getPageInfo(tmpIndex);
            }
        } else {
            int tmpIndex = pageIndex - 1;
            if (tmpIndex > 0 && tmpIndex <= totalPage) {
                getPageInfo(tmpIndex);
            }
        }
    }

    /**
     * pageIndex is updated before the page loads, so isFirstPage, isLastPage and the end arrow in
     * drawXY already reflect it on the redraw that setCurrentData triggers.
     */
    private void getPageInfo(int index) {
        if (pageinfo != null) {
            pageIndex = index;
            List<TemperatureInfo> tmplist = pageinfo.getPageDetail(index);
            setCurrentData(tmplist);
        }
    }

    public float getFeverValue() {
        return feverValue;
    }

    public void setFeverValue(float feverValue) {
        this.feverValue = feverValue;
    }

    public float getWarnvalue() {
        return warnvalue;
    }

    public void setWarnvalue(float warnvalue) {
        this.warnvalue = warnvalue;
    }

    public int pointCount() {
        return currentData == null ? 0 : currentData.size();
    }

    public void setCurrentData(List<TemperatureInfo> sourceData) {
        this.currentData = sourceData;
        this.maxposition = 0;
        this.maxvalue = 0;
        if (sourceData != null) {
            for (int i = 0; i < sourceData.size(); i++) {
                // The >= comparison makes the last of equal maxima win; e.g. 36.5, 38.0, 38.0
                // gives maxposition 2. Because maxvalue starts at 0, any non-negative reading
                // replaces it.
                if (sourceData.get(i).getTemperature() >= maxvalue) {
                    this.maxvalue = sourceData.get(i).getTemperature();
                    this.maxposition = i;
                }
            }
        }
        this.invalidate();
    }

    /**
     * 获取Y方向对应一个度数的宽度
     */
    private int getLineHeight() {
        // Pixels per degree: the usable height divided by the eight ticks from 35 to 42,
        // truncated; e.g. height 500 gives (500 - 90) / 8 = 51.
        return ((this.height - 2 * margin) / yLines.size());
    }

    /**
     * 获取起始Y坐标
     */
    private int getStartY() {
        // Y of the X axis, which is also where 35 degrees sits.
        return this.height - margin;
    }

    /**
     * 获取起始X坐标
     */
    private int getStartX() {
        // The Y axis sits 15 pixels right of the widest tick label, which drawXY draws from x = 5.
        return (int) (paintLine.measureText("41℃") + 15);
    }

    /**
     * 获取X方向两点之间的跨度
     */
    private int getSpaceWidth() {
        // Width minus one margin, shared equally by the points and truncated; e.g. width 720 with
        // 9 readings gives 75 pixels per step. It divides by the count, so it must only run on a
        // non-empty list.
        return (int) ((((width - margin * 1.0)) / currentData.size()));
    }

    /**
     * 依据X下标值获取具体坐标
     */
    private int getXPosition(int position) {
        return getStartX() + getSpaceWidth() * position;
    }

    /**
     * 获取Y坐标值
     */
    private int getYPosition(float tem) {
        // Maps a temperature linearly up from the baseline; with height 500, 37.3 gives 455 -
        // (int)(2.3 * 51) = 455 - 117 = 338.
        return getStartY() - (int) ((tem - 35) * getLineHeight());
    }

    /**
     * 初始化画笔
     */
    private void initalPaint() {
        paintNoData = new Paint();
        paintNoData.setTextSize(30);
        paintNoData.setAntiAlias(true);
        paintNoData.setStrokeJoin(Paint.Join.ROUND);
        paintNoData.setStrokeCap(Paint.Cap.ROUND);
        paintNoData.setColor(Color.parseColor("#5cb1ff"));

        paintNormalLine = new Paint();
        paintNormalLine.setAntiAlias(true);
        paintNormalLine.setStrokeJoin(Paint.Join.ROUND);
        paintNormalLine.setStrokeCap(Paint.Cap.ROUND);
        paintNormalLine.setColor(Color.parseColor("#8bC846"));
        paintNormalLine.setTextSize(25);
        paintNormalLine.setStrokeWidth(4);

        paintNormalBack = new Paint();
        paintNormalBack.setAntiAlias(true);
        // The 42 alpha prefix on the background colours keeps the fills under the line
        // translucent.
        paintNormalBack.setColor(Color.parseColor("#42C5E3A2"));

        paintFeverLine = new Paint();
        paintFeverLine.setAntiAlias(true);
        paintFeverLine.setStrokeJoin(Paint.Join.ROUND);
        paintFeverLine.setStrokeCap(Paint.Cap.ROUND);
        paintFeverLine.setColor(Color.parseColor("#ff7a32"));
        paintFeverLine.setStrokeWidth(4);
        paintFeverLine.setTextSize(25);

        paintFeverBack = new Paint();
        paintFeverBack.setAntiAlias(true);
        paintFeverBack.setColor(Color.parseColor("#42ffbc98"));

        paintWarnLine = new Paint();
        paintWarnLine.setAntiAlias(true);
        paintWarnLine.setStrokeJoin(Paint.Join.ROUND);
        paintWarnLine.setStrokeCap(Paint.Cap.ROUND);
        paintWarnLine.setColor(Color.parseColor("#FF3A3A"));
        paintWarnLine.setStrokeWidth(4);
        paintWarnLine.setTextSize(25);

        paintWarnBack = new Paint();
        paintWarnBack.setAntiAlias(true);
        paintWarnBack.setColor(Color.parseColor("#42f0cadb"));

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(Color.parseColor("#333333"));
        paintLine.setTextSize(20);
        paintLine.setStrokeWidth(3);

        paintSegment = new Paint();
        paintSegment.setAntiAlias(true);
        paintSegment.setColor(Color.parseColor("#abadb6"));
        paintSegment.setStrokeWidth(3);
    }

    /**
     * 初始化数据
     */
    private void initalData() {
        yLines = new ArrayList<>();
        // Integer ticks 35 through 42; their count also divides the height in getLineHeight.
        for (int i = 35; i <= 42; i++) {
            yLines.add(i);
        }
    }

    /**
     * Draws the fever threshold from the Y axis to just before its label at the right edge, and
     * records its pixel Y for drawPoint.
     */
    private void drawFeverSplitLine(Canvas canvas) {
        int y = getYPosition(feverValue);
        float textWidth = paintFeverLine.measureText(feverValue + "℃");
        float endx = width - 4 - textWidth;
        drawCircle(canvas, getStartX(), y, paintFeverLine);
        yFever = y;
        canvas.drawLine(getStartX(), y, endx, y, paintFeverLine);
        canvas.drawText(feverValue + "℃", endx, y, paintFeverLine);
    }

    /**
     * Same layout for the warning threshold, recording yWarn.
     */
    private void drawWarnSplitLine(Canvas canvas) {
        int y = getYPosition(warnvalue);
        yWarn = y;
        float textWidth = paintWarnLine.measureText(warnvalue + "℃");
        float endx = width - 4 - textWidth;
        drawCircle(canvas, getStartX(), y, paintWarnLine);
        canvas.drawLine(getStartX(), y, endx, y, paintWarnLine);
        canvas.drawText(warnvalue + "℃", endx, y, paintWarnLine);
    }

    /**
     * 绘制所有点
     */
    private void drawPoint(Canvas canvas) {
        // Walks the readings left to right, keeping the previous point, its level and its fill
        // paint, so each reading draws the segment and shaded area back to its predecessor before
        // drawing its own marker.
        if (currentData != null) {
            int endx = width - 22;
            Point point = null;
            int levelbefore = 1;
            Paint paintbefore = new Paint();
            for (int i = 0; i < currentData.size(); i++) {
                float temperature = currentData.get(i).getTemperature();
                // Level 3 at or above warnvalue, 2 at or above feverValue, else 1; e.g. 37.5 with
                // the defaults is level 2.
                int level = temperature >= warnvalue ? 3 : temperature >= feverValue ? 2 : 1;
                Paint paint = paintNormalLine;
                if (level == 1) {
                    paint = paintNormalLine;
                } else if (level == 2) {
                    paint = paintFeverLine;
                } else {
                    paint = paintWarnLine;
                }
                Paint paintBack;
                if (level == 1) {
                    paintBack = paintNormalBack;
                } else if (level == 2) {
                    paintBack = paintFeverBack;
                } else {
                    paintBack = paintWarnBack;
                }
                int x = getXPosition(i);
                int y = getYPosition(currentData.get(i).getTemperature());
                if (point != null) {
                    // Same level: one segment plus a quadrilateral down to the baseline, filled
                    // with this level's background.
                    if (levelbefore == level) {
                        canvas.drawLine(point.x, point.y, x, y, paintSegment);
                        Path path = new Path();
                        path.moveTo(x, getStartY());
                        path.lineTo(x, y);
                        path.lineTo(point.x, point.y);
                        path.lineTo(point.x, getStartY());
                        path.close();
                        canvas.drawPath(path, paintBack);
                    } else {
                        // Rising across a threshold: the segment is split where it meets the new
                        // level's line. Right of the crossing gets the current background, left of
                        // it the previous one. A jump from level 1 to 3 is split only at the
                        // warning line.
                        if (levelbefore < level) {
                            int mx;
                            if (level == 2) {
                                mx = getx(point.x, point.y, x, y, yFever);
                            } else {
                                mx = getx(point.x, point.y, x, y, yWarn);
                            }
                            int my = level == 2 ? yFever : yWarn;
                            canvas.drawLine(point.x, point.y, mx, my, paintSegment);
                            canvas.drawLine(mx, my, x, y, paintSegment);
                            Path path = new Path();
                            path.moveTo(x, getStartY());
                            path.lineTo(x, y);
                            path.lineTo(mx, my);
                            path.lineTo(mx, getStartY());
                            path.close();
                            canvas.drawPath(path, paintBack);
                            Path path1 = new Path();
                            path1.moveTo(mx, getStartY());
                            path1.lineTo(mx, my);
                            path1.lineTo(point.x, point.y);
                            path1.lineTo(point.x, getStartY());
                            path1.close();
                            canvas.drawPath(path1, paintbefore);
                        } else {
                            // Falling across a threshold: split at the fever line when landing on
                            // level 1, otherwise at the warning line, so a drop from 3 to 1 is
                            // split only at the fever line.
                            int mx;
                            if (level == 1) {
                                mx = getx(point.x, point.y, x, y, yFever);
                            } else {
                                mx = getx(point.x, point.y, x, y, yWarn);
                            }
                            int my = level == 1 ? yFever : yWarn;
                            canvas.drawLine(point.x, point.y, mx, my, paintSegment);
                            canvas.drawLine(mx, my, x, y, paintSegment);
                            Path path = new Path();
                            path.moveTo(x, getStartY());
                            path.lineTo(x, y);
                            path.lineTo(mx, my);
                            path.lineTo(mx, getStartY());
                            path.close();
                            canvas.drawPath(path, paintBack);
                            Path path1 = new Path();
                            path1.moveTo(mx, getStartY());
                            path1.lineTo(mx, my);
                            path1.lineTo(point.x, point.y);
                            path1.lineTo(point.x, getStartY());
                            path1.close();
                            canvas.drawPath(path1, paintbefore);
                        }
                    }

                }
                // Keeps this point and its paints for the next iteration; the initial paintbefore
                // is never drawn because the first reading has no predecessor.
                point = new Point();
                point.set(x, y);
                levelbefore = level;
                paintbefore = paintBack;
                int starty = getStartY();
                if (!isDrawMax) {
                    drawCircle(canvas, x, y, paint);
                    canvas.drawText(currentData.get(i).getTemperature() + "", x, y - 5, paint);
                } else {
                    // The highest reading gets no plain marker or label here, because drawMaxValue
                    // draws it.
                    if (i == maxposition) {
                    } else {
                        drawCircle(canvas, x, y, paint);
                        canvas.drawText(currentData.get(i).getTemperature() + "", x, y - 5, paint);
                    }
                }
                // Time ticks and labels are skipped within 72 pixels of the right edge, where the
                // X-axis arrowhead sits.
                if (x < endx - 50) {
                    canvas.drawLine(x, starty, x, starty - 20, paintLine);
                    canvas.drawText(currentData.get(i).getViatlTimeForHm(), x, starty + 20, paintLine);
                }
            }

        }
    }

    /**
     * 获取X坐标值
     *
     * @param x1 point1坐标
     * @param y1 point1坐标
     * @param x2 point2坐标
     * @param y2 point2坐标
     * @param y  要求的Y轴时，对应的X坐标
     */
    private int getx(int x1, int y1, int x2, int y2, int y) {
        // Interpolates along the segment, weighting each end by its vertical distance to the
        // target y; e.g. (100, 300) to (200, 200) at y 250 gives (50*200 + 50*100) / 100 = 150,
        // with integer truncation.
        int my2 = Math.abs(y2 - y);
        int my1 = Math.abs(y - y1);
        return (my1 * x2 + my2 * x1) / (my2 + my1);
    }

    /**
     * 画圆点
     */
    private void drawCircle(Canvas canvas, int cx, int cy, Paint paint) {
        canvas.drawCircle(cx, cy, 10, paint);
    }

    /**
     * 画大圆
     */
    private void drawBigCircle(Canvas canvas, int cx, int cy, Paint paint) {
        canvas.drawCircle(cx, cy, 15, paint);
    }

    private void drawXY(Canvas canvas) {
        int startx = getStartX();
        int starty = getStartY();
        int endy = 22;
        int endx = width - 22;
        // Y axis from the baseline up to y 22; the X axis then runs to width - 22.
        canvas.drawLine(startx, starty, startx, endy, paintLine);

        canvas.drawLine(startx, starty, endx, starty, paintLine);
        for (int value : yLines) {
            int y = getYPosition(value);
            canvas.drawLine(startx, y, startx + 20, y, paintLine);
            canvas.drawText(value + "℃", 5, y, paintLine);
        }
        // Upward arrowhead at the top of the Y axis.
        Path path = new Path();
        path.moveTo(startx, endy - 10);
        path.lineTo(startx - 10, endy + 50);
        path.lineTo(startx + 10, endy + 50);
        path.close();
        canvas.drawPath(path, paintLine);
        Path path2 = new Path();
        path2.moveTo(endx + 10, starty);
        path2.lineTo(endx - 50, starty - 10);
        path2.lineTo(endx - 50, starty + 10);
        path2.close();
        // The rightward arrowhead is drawn only on the last page, and only when isDrawEnd is set.
        if (pageIndex == totalPage && isDrawEnd)
            canvas.drawPath(path2, paintLine);
    }

    /**
     * 绘制最大值点
     */
    private void drawMaxValue(Canvas canvas) {
        // Uses maxposition and maxvalue from setCurrentData, so it marks the highest reading of
        // the current page.
        int x = getXPosition(maxposition);
        int y = getYPosition(maxvalue);
        drawCircle(canvas, x, y, paintNoData);
        drawBigCircle(canvas, getStartX(), y, paintNoData);

        // Outline of a callout box above the point, 130 pixels wide and 60 tall, with a pointer
        // down to the reading.
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x - 10, y - 20);
        path.lineTo(x - 30, y - 20);
        path.lineTo(x - 30, y - 80);
        path.lineTo(x + 100, y - 80);
        path.lineTo(x + 100, y - 20);
        path.lineTo(x + 30, y - 20);
        path.close();


        // paintNoData is shared with the placeholder text and the circles, so its style goes back
        // to fill right after the outline.
        paintNoData.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paintNoData);
        paintNoData.setStyle(Paint.Style.FILL);
        canvas.drawText(maxvalue + "℃", x - 20, y - 40, paintNoData);

        // Guide lines from the point down to the baseline, from the box top to near the view top,
        // and left to the Y axis, where a big circle marks the value.
        canvas.drawLine(x, y, x, getStartY(), paintNoData);
        canvas.drawLine(x, (y - 80), x, 5, paintNoData);
        canvas.drawLine(x, y, getStartX(), y, paintNoData);
        drawBigCircle(canvas, x, getStartY(), paintNoData);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is read on every draw, before any helper uses width or height, since all coordinate
        // methods depend on them.
        width = getWidth();
        height = getHeight();
        // With no readings only centred placeholder text is drawn, and no coordinate helper runs.
        if (currentData == null || currentData.size() < 1) {
            float textWidth = paintNoData.measureText("暂无数据");
            int x = (int) (width - textWidth) / 2;
            int y = (int) ((1.0 * height) / 2);
            canvas.drawText("暂无数据", x, y, paintNoData);
        } else {
            drawXY(canvas);
            // The threshold lines set yFever and yWarn, which drawPoint needs.
            drawFeverSplitLine(canvas);
            drawWarnSplitLine(canvas);
            drawPoint(canvas);
            if (isDrawMax)
                drawMaxValue(canvas);
        }
    }
}
