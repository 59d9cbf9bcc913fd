/*
 * Match-three rules for a grid kept in a HashMap keyed by shareUtil.getKey(row, col).
 * checkVertical and checkHorizontal collect the run of equal types through one fruit.
 * checkHasClear and getHasClear scan the board for any swap that would make a line of three.
 * isExchange, isClear and setExchangeItem test and apply a swap of two selected items. The map
 * belongs to the caller, and only setExchangeItem writes to it or to the items. The scan helpers
 * read neighbours without null checks, so every cell from (0,0) to (MAX_ROW-1, MAX_COL-1) must be
 * filled; isClear and setExchangeItem read selection entries 0 and 1 unchecked.
 */
package net.zaltetia.ly_fruitclearmm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Project Name: ly_fruitclearm_mm
 * File Name: FruitClearUtil.java
 */

public class FruitClearUtil {
    /**
     * Used only to build map keys from a row and a column.
     */
    private ShareUtil shareUtil;

    public FruitClearUtil(Context _context) {
        shareUtil = new ShareUtil(_context);
    }

    /**
     * 竖直检测是否满足消除规则
     *
     * @return deadList
     */
    public ArrayList<FruitItem> checkVertical(FruitItem fruit, HashMap<String, FruitItem> mHashMap) {
        // The list gathers cells at lower row indexes, nearest first, then the fruit's own cell,
        // then cells at higher row indexes, stopping in each direction at an edge, an empty key or
        // a different type.
        ArrayList<FruitItem> deadArrayList = new ArrayList<FruitItem>();
        if (fruit != null) {
            int curRow = fruit.rowIndex;
            int curCol = fruit.colIndex;
            int fruitType = fruit.fruitType;
            FruitItem temp = null;

            // 往上检查
            while ((curRow - 1) >= 0) {
                temp = mHashMap.get(shareUtil.getKey(curRow - 1, curCol));
                if (temp != null) {
                    if (fruitType == temp.fruitType) {
                        deadArrayList.add(temp);
                        curRow--;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            curRow = fruit.rowIndex;
            // The fruit's own entry is fetched from the map by its indexes rather than taken from
            // the argument, so the map must already hold it at that key.
            deadArrayList.add(mHashMap.get(shareUtil.getKey(curRow, curCol)));

            // 往下检查
            while ((curRow + 1) < Param.MAX_ROW) {
                temp = mHashMap.get(shareUtil.getKey(curRow + 1, curCol));
                if (temp != null) {
                    if (fruitType == temp.fruitType) {
                        deadArrayList.add(temp);
                        curRow++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        // Fewer than three means no match. For example, type A at rows 1, 2 and 3 with the fruit
        // at row 2 keeps all three, but if only row 1 matches the list has two and comes back
        // empty. A null fruit also ends here with an empty list.
        if (deadArrayList.size() < 3)
            deadArrayList.clear();

        return deadArrayList;
    }

    /**
     * 水平检测是否满足消除规则
     */
    public ArrayList<FruitItem> checkHorizontal(FruitItem fruit,
                                                HashMap<String, FruitItem> mHashMap) {
        // Same walk as checkVertical, but along the row: lower column indexes, then the fruit's
        // cell, then higher ones, kept only at three or more.
        ArrayList<FruitItem> deadArrayList = new ArrayList<FruitItem>();
        if (fruit != null) {
            int curRow = fruit.rowIndex;
            int curCol = fruit.colIndex;
            int fruitType = fruit.fruitType;
            FruitItem temp = null;

            // 往左检查
            while ((curCol - 1) >= 0) {
                temp = mHashMap.get(shareUtil.getKey(curRow, curCol - 1));
                if (temp != null) {
                    if (fruitType == temp.fruitType) {
                        deadArrayList.add(temp);
                        curCol--;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            curCol = fruit.colIndex;
            deadArrayList.add(mHashMap.get(shareUtil.getKey(curRow, curCol)));

            // 往右检查
            while ((curCol + 1) < Param.MAX_COL) {
                temp = mHashMap.get(shareUtil.getKey(curRow, curCol + 1));
                if (temp != null) {
                    if (fruitType == temp.fruitType) {
                        deadArrayList.add(temp);
                        curCol++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        if (deadArrayList.size() < 3)
            deadArrayList.clear();

        return deadArrayList;
    }

    /**
     * 检测整个地图是否满足消除规则
     */
    public boolean checkHasClear(HashMap<String, FruitItem> mHashMap) {
        // A row-major scan that stops at the first cell where a swap with a neighbour of another
        // type would complete a line; true means at least one move exists.
        boolean flag = false;
        for (int i = 0; i < Param.MAX_ROW; i++) {
            for (int j = 0; j < Param.MAX_COL; j++) {
                FruitItem item = null;
                String key = shareUtil.getKey(i, j);

                item = mHashMap.get(key);

                flag = checkClear(item, mHashMap);

                if (flag)
                    break;
            }
            if (flag)
                break;
        }

        return flag;
    }

    /**
     * 检测是否有可消除元素
     */
    public FruitItem getHasClear(HashMap<String, FruitItem> mHashMap) {
        // Same scan as checkHasClear, but it returns the first such item, or null when no move
        // exists.
        for (int i = 0; i < Param.MAX_ROW; i++) {
            for (int j = 0; j < Param.MAX_COL; j++) {
                FruitItem item = null;
                String key = shareUtil.getKey(i, j);

                item = mHashMap.get(key);

                if (checkClear(item, mHashMap)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * 检测map中item是否满足消除规则
     */
    private boolean checkClear(FruitItem item, HashMap<String, FruitItem> mHashMap) {
        // Each neighbour of a different type is tested as if the item were swapped onto it; a
        // same-type neighbour is skipped, since that swap changes nothing. The first hit returns
        // true.
        boolean flag = false;

        int row = item.rowIndex;
        int col = item.colIndex;
        int fruitType = item.fruitType;

        // 左
        if ((col - 1) >= 0
                && fruitType != mHashMap.get(shareUtil.getKey(row, col - 1)).fruitType)
            flag = checkClear(row, col - 1, fruitType, mHashMap,
                    Param.Enum_CheckDirection.RIGHT);

        if (flag)
            return flag;

        // 右
        if ((col + 1) < Param.MAX_COL
                && fruitType != mHashMap.get(shareUtil.getKey(row, col + 1)).fruitType)
            flag = checkClear(row, col + 1, fruitType, mHashMap,
                    Param.Enum_CheckDirection.LEFT);

        if (flag)
            return flag;

        // 下
        if ((row - 1) >= 0
                && fruitType != mHashMap.get(shareUtil.getKey(row - 1, col)).fruitType)
            flag = checkClear(row - 1, col, fruitType, mHashMap,
                    Param.Enum_CheckDirection.DOWN);

        if (flag)
            return flag;

        // 上
        if ((row + 1) < Param.MAX_ROW
                && fruitType != mHashMap.get(shareUtil.getKey(row + 1, col)).fruitType)
            flag = checkClear(row + 1, col, fruitType, mHashMap,
                    Param.Enum_CheckDirection.UP);

        return flag;
    }

    /**
     * 检测map中fruitType的水果四周是否满足消除规则
     *
     * @param nowCheckDirection 当前比较的方向(该方向不扫描)
     */
    private boolean checkClear(int rowIndex, int colIndex, int fruitType,
                               HashMap<String, FruitItem> mHashMap, Param.Enum_CheckDirection nowCheckDirection) {
        // count tallies cells equal to fruitType next to (rowIndex, colIndex), and reaching 2
        // means those two plus the fruit placed there make three. The cell itself is never read,
        // since it is the one imagined to hold fruitType.
        FruitItem temp = null;
        int count = 0;
        int offset;

        // 垂直方向比较(上下两侧的计数累加)
        // 下
        if (rowIndex >= 0 && nowCheckDirection != Param.Enum_CheckDirection.UP) {
            offset = 1;
            while ((rowIndex - offset) >= 0) {
                temp = mHashMap.get(shareUtil.getKey(rowIndex - offset, colIndex));
                if (fruitType == temp.fruitType) {
                    count++;
                    if (count >= 2)
                        return true;

                    offset++;
                    continue;
                } else
                    break;
            }
        }

        // 上
        if (rowIndex < Param.MAX_ROW && nowCheckDirection != Param.Enum_CheckDirection.DOWN) {
            offset = 1;
            while ((rowIndex + offset) < Param.MAX_ROW) {
                temp = mHashMap.get(shareUtil.getKey(rowIndex + offset, colIndex));
                if (fruitType == temp.fruitType) {
                    count++;
                    if (count >= 2)
                        return true;

                    offset++;
                    continue;
                } else
                    break;
            }
        }

        // 水平方向比较(左右两侧的计数累加)
        count = 0;

        // 左
        if (colIndex >= 0 && nowCheckDirection != Param.Enum_CheckDirection.LEFT) {
            // count was reset just above, so a vertical pair and a horizontal pair never add
            // together; two equal cells on one side, or one on each side, give true.
            offset = 1;
            while ((colIndex - offset) >= 0) {
                temp = mHashMap.get(shareUtil.getKey(rowIndex, colIndex - offset));
                if (fruitType == temp.fruitType) {
                    count++;
                    if (count >= 2)
                        return true;

                    offset++;
                    continue;
                } else
                    break;
            }
        }

        // 右
        if (colIndex < Param.MAX_COL && nowCheckDirection != Param.Enum_CheckDirection.RIGHT) {
            offset = 1;
            while ((colIndex + offset) < Param.MAX_COL) {
                temp = mHashMap.get(shareUtil.getKey(rowIndex, colIndex + offset));
                if (fruitType == temp.fruitType) {
                    count++;
                    if (count >= 2)
                        return true;

                    offset++;
                    continue;
                } else
                    break;
            }
        }

        // No axis reached two equal cells.
        return false;
    }

    /**
     * 判断是否可以交换
     *
     * @param selectList 选中项
     * @return true:可交换 false:不可交换
     */
    public boolean isExchange(ArrayList<FruitItem> selectList) {
        boolean isEx = false;

        // Anything other than exactly two selected items cannot be swapped.
        if (selectList.size() != 2)
            return isEx;
        else {
            if (selectList.size() > 2)
                selectList.clear();
            else {
                FruitItem firstItem = selectList.get(0);
                FruitItem secondItem = selectList.get(1);

                // 判断行列是否满足
                if (firstItem.rowIndex == secondItem.rowIndex) {
                    if (Math.abs(firstItem.colIndex - secondItem.colIndex) == 1)
                        isEx = true;
                    else
                        isEx = false;
                } else if (firstItem.colIndex == secondItem.colIndex) {
                    if (Math.abs(firstItem.rowIndex - secondItem.rowIndex) == 1)
                        isEx = true;
                    else
                        isEx = false;
                } else
                    isEx = false;
            }
        }

        return isEx;
    }

    /**
     * 判断是否可以消掉两者
     */
    public boolean isClear(ArrayList<FruitItem> selectList, HashMap<String, FruitItem> mHashMap) {
        boolean flag = false;

        FruitItem firstItem = selectList.get(0);
        FruitItem secondItem = selectList.get(1);

        // 同种水果不能消除
        if (firstItem.fruitType == secondItem.fruitType)
            return flag;

        // Each item is checked at its own cell as if it held the other's type, skipping the scan
        // toward the partner's cell, since after the swap that cell holds the other fruit. For
        // example, with first at (1,3) and second at (1,2), first gets LEFT, so (1,3) is tested
        // for second's type without looking left.
        Param.Enum_CheckDirection firstDirection;
        Param.Enum_CheckDirection secondDirection;
        // The vertical branch is taken whenever the rows differ, so the pair is taken to be
        // adjacent, as isExchange requires.
        if (firstItem.rowIndex == secondItem.rowIndex) {
            if (firstItem.colIndex > secondItem.colIndex) {
                firstDirection = Param.Enum_CheckDirection.LEFT;
                secondDirection = Param.Enum_CheckDirection.RIGHT;
            } else {
                firstDirection = Param.Enum_CheckDirection.RIGHT;
                secondDirection = Param.Enum_CheckDirection.LEFT;
            }
        } else {
            if (firstItem.rowIndex > secondItem.rowIndex) {
                firstDirection = Param.Enum_CheckDirection.UP;
                secondDirection = Param.Enum_CheckDirection.DOWN;
            } else {
                firstDirection = Param.Enum_CheckDirection.DOWN;
                secondDirection = Param.Enum_CheckDirection.UP;
            }
        }

        // 判断first是否能消除
        flag = checkClear(firstItem.rowIndex, firstItem.colIndex,
                secondItem.fruitType, mHashMap, firstDirection);

        if (flag)
            return flag;

        // 判断second是否能消除
        flag = checkClear(secondItem.rowIndex, secondItem.colIndex,
                firstItem.fruitType, mHashMap, secondDirection);

        return flag;
    }

    /**
     * 把选中的元素互换位置
     */
    public HashMap<String, FruitItem> setExchangeItem(ArrayList<FruitItem> selectList, HashMap<String, FruitItem> mHashMap) {
        // Both items' indexes and points are copied to locals first, because each item's fields
        // are overwritten with the other's.
        FruitItem firstItem = selectList.get(0);
        int firstRowIndex = firstItem.rowIndex;
        int firstColIndex = firstItem.colIndex;
        float firstXPoint = firstItem.xPoint;
        float firstYPoint = firstItem.yPoint;

        // 保存second
        FruitItem secondItem = selectList.get(1);
        int secondRowIndex = secondItem.rowIndex;
        int secondColIndex = secondItem.colIndex;
        float secondXPoint = secondItem.xPoint;
        float secondYPoint = secondItem.yPoint;

        // 交换两者的数据
        secondItem.xPoint = firstXPoint;
        secondItem.yPoint = firstYPoint;
        secondItem.rowIndex = firstRowIndex;
        secondItem.colIndex = firstColIndex;

        firstItem.xPoint = secondXPoint;
        firstItem.yPoint = secondYPoint;
        firstItem.rowIndex = secondRowIndex;
        firstItem.colIndex = secondColIndex;

        // Each key now maps to the other item. The map is changed in place and the same instance
        // is returned. Only data and map entries change; fruitSprite is not moved here.
        mHashMap.put(shareUtil.getKey(firstRowIndex, firstColIndex), secondItem);
        mHashMap.put(shareUtil.getKey(secondRowIndex, secondColIndex), firstItem);

        return mHashMap;
    }

}
