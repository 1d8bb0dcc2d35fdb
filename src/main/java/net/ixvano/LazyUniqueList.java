/*
 * Keeps a list of distinct non-null items, created on first use; addUnique returns true when
 * present or added, false for null or errors.
 */
package net.ixvano;

import java.util.ArrayList;
import java.util.List;

public abstract class LazyUniqueList<T> {

	private List<T> items;
	
	protected 
	synchronized
	List<T> getItems() {
		
		if (items==null) items = new ArrayList<T>() ;
		
		return items ;
	}
	
	
	public
	synchronized
	boolean addUnique(T item) {
		
		try {
			
			if (item!=null) {
				
				List<T> items = getItems() ;
				
				return items.contains(item)==false? items.add(item) : true ;
			}
		}
		catch (Throwable e) {
		}
		
		return false ;
	}
	
}
