/*
 * Orders DialogueLine objects by ascending index, returning -1, 0 or 1; DialogueTable uses it to
 * sort each dialogue group.
 */
package com.game.data;

import java.util.Comparator;

class DialogueIndexComparator implements Comparator {
	public DialogueIndexComparator() {
	}

	public int compareByIndex(DialogueLine l, DialogueLine r) {
		int result = -1;
		if ((l.index > r.index)) {
			result = 1;
		} else if(l.index < r.index) {
			result = -1;
		} else {
			result = 0;
		}
		
		return result;
	}
	@Override
	public int compare(Object o1, Object o2) {
		// This is a raw Comparator, so any other object type makes the cast throw.
		return compareByIndex((DialogueLine)o1, (DialogueLine)o2);
	}
}
