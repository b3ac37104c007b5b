/*
 * Keeps a weighted set of int ids as two parallel IntArrays, where slot i of weights belongs to
 * slot i of ids, plus a running total. Each change goes through addItem, removeItem, copyFrom or
 * clear, and each of these updates totalWeight in step, so pickItem never has to sum the weights.
 */
package com.privodex.game.security;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;

/** Integer ids with integer weights; pickItem draws an id with probability weight / total. */
public class WeightedPool {
    private final IntArray ids = new IntArray();
    private final IntArray weights = new IntArray();
    private int totalWeight;

    public void addItem(int id, int weight) {
        int i = ids.indexOf(id);
        if (i >= 0) {
            // An existing id keeps its slot and only the difference moves the total, so changing a
            // weight from 5 to 2 lowers it by 3.
            totalWeight += weight - weights.get(i);
            weights.set(i, weight);
        } else {
            ids.add(id);
            weights.add(weight);
            totalWeight += weight;
        }
    }

    public void addItems(int[] itemIds, int[] itemWeights) {
        for (int i = 0; i < itemIds.length && i < itemWeights.length; i++) {
            addItem(itemIds[i], itemWeights[i]);
        }
    }

    public void removeItem(int id) {
        int i = ids.indexOf(id);
        if (i >= 0) {
            // removeIndex returns the removed weight, which is taken off the total before the
            // matching id is removed.
            totalWeight -= weights.removeIndex(i);
            ids.removeIndex(i);
        }
    }

    public boolean containsItem(int id) {
        return ids.contains(id);
    }

    public int weightOf(int id) {
        int i = ids.indexOf(id);
        return i >= 0 ? weights.get(i) : 0;
    }

    public void setWeight(int id, int weight) {
        addItem(id, weight);
    }

    public void copyFrom(WeightedPool other) {
        clear();
        ids.addAll(other.ids);
        weights.addAll(other.weights);
        totalWeight = other.totalWeight;
    }

    public void clear() {
        ids.clear();
        weights.clear();
        totalWeight = 0;
    }

    public int getTotalWeight() {
        return totalWeight;
    }

    public int size() {
        return ids.size;
    }

    /** A random id by weight, or -1 when the pool is empty or all weights are 0. */
    public int pickItem() {
        if (totalWeight <= 0) {
            return -1;
        }
        // roll lies in 0..totalWeight-1, and the loop subtracts each weight until roll goes
        // negative. With weights 3 and 5 (total 8), roll 4 passes the first slot (4-3=1) and lands
        // on the second (1-5=-4).
        int roll = MathUtils.random(totalWeight - 1);
        for (int i = 0; i < ids.size; i++) {
            roll -= weights.get(i);
            if (roll < 0) {
                return ids.get(i);
            }
        }
        return -1;
    }
}
