package com.privodex.game.security;

public class ObfuscatedInt {

    private static final java.util.Random random = new java.util.Random(
            System.currentTimeMillis());

    private int currentKey1; //per-instance key generator to improve security
    private int currentKey2; //per-instance key generator to improve security

    public int maskedValue;
    private int checksum;

    public ObfuscatedInt() {
        this(0);
    }

    public ObfuscatedInt(int val) {
        this.currentKey1 = ObfuscatedInt.random.nextInt(100000);
        this.currentKey2 = ObfuscatedInt.random.nextInt(100000);
        this.maskedValue = val - this.currentKey1;
        this.checksum = val - this.currentKey2;
    }

    //re-encrypt the value with a different key. This is intended to
    //make memory-based attacks more difficult.
    private synchronized void rekey() {
        int value = this.getValue();
        this.currentKey1 = ObfuscatedInt.random.nextInt(100000);
        this.currentKey2 = ObfuscatedInt.random.nextInt(100000);
        this.maskedValue = value - this.currentKey1;
        this.checksum = value - this.currentKey2;
    }

    private synchronized void verify() {
        if (this.maskedValue + this.currentKey1 != this.checksum + this.currentKey2) {
            throw new RuntimeException("data modified");
        }
    }

    /**
     * Return the value
     *
     * @return the value
     */
    public synchronized int getValue() {
        this.verify();
        return this.maskedValue + this.currentKey1;
    }

    public int get() {
        return getValue();
    }

    /**
     * Immediately change the value of the Int
     *
     * @param val the new value
     */
    public synchronized void setValue(int val) {
        this.verify();
        this.maskedValue = val - this.currentKey1;
        this.checksum = val - this.currentKey2;
    }

    /**
     * increment the value saftly. there may be a tradeoff between time and
     * security here.
     *
     * @param value the amount to add
     */
    public void increment(int value) {
        this.rekey();
        this.maskedValue += value;
        this.checksum += value;
    }

    /**
     * decrement the value saftely. there may be a tradeoff between time and
     * security here.
     *
     * @param value the amount to subtract
     */
    public void subtract(int value) {
        this.rekey();
        this.maskedValue -= value;
        this.checksum -= value;
    }

    /** The names most callers use for getValue, setValue and increment. */
    public void set(int val) {
        setValue(val);
    }

    public void add(int value) {
        increment(value);
    }

    public int getAmount() {
        return getValue();
    }

    /**
     * returns <code>String.valueOf(this.getValue())</code>
     */
    @Override
    public String toString() {
        return String.valueOf(this.getValue());
    }
}
