package net.zaltetia.ly_fruitclearmm;

import java.util.Comparator;

/**
 * Project Name: ly_fruitclearm_mm
 * File Name: ArrayListSort.java
 */

public class ArrayListSort implements Comparator<FruitItem> {

	/*
	 * 先按行比较，行相同再按列比较
	 * @param object1 第一个对象
	 * @param object2 第二个对象
	 * @return -1:a < b 1:a > b 0:a == b
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(FruitItem object1, FruitItem object2) {
		// Orders by row first, then by column within the same row, so a sorted list reads the
		// board row by row in ascending order.
		if (object1.rowIndex == object2.rowIndex) {
			return (object1.colIndex < object2.colIndex) ? -1
					: ((object1.colIndex > object2.colIndex) ? 1 : 0);
		} else {
			return (object1.rowIndex < object2.rowIndex) ? -1
					: ((object1.rowIndex > object2.rowIndex) ? 1 : 0);
		}
	}

}
