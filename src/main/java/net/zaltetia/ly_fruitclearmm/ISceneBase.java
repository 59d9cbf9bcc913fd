/*
 * Contract for scenes that are handed a purchase result as a string.
 */
package net.zaltetia.ly_fruitclearmm;

public interface ISceneBase {
	void setPurchaseResult(String result);
}
