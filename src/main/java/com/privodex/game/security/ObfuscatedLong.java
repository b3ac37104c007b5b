package com.privodex.game.security;

public class ObfuscatedLong {

    private static final java.util.Random random = new java.util.Random(
            System.currentTimeMillis());

    private long currentKey1; //per-instance key generator to improve security
    private long currentKey2; //per-instance key generator to improve security

    public long maskedValue;
    private long checksum;

    public ObfuscatedLong() {
        this(0);
    }

    public ObfuscatedLong(long val) {
        this.currentKey1 = ObfuscatedLong.random.nextLong();
        this.currentKey2 = ObfuscatedLong.random.nextLong();
        this.maskedValue = val - this.currentKey1;
        this.checksum = val - this.currentKey2;
    }

    //re-encrypt the value with a different key. This is intended to
    //make memory-based attacks more difficult.
    private synchronized void rekey() {
        long value = this.getValue();
        this.currentKey1 = ObfuscatedLong.random.nextLong();
        this.currentKey2 = ObfuscatedLong.random.nextLong();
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
    public synchronized long getValue() {
        this.verify();
        return this.maskedValue + this.currentKey1;
    }

    /**
     * Immediately change the value of the Long
     *
     * @param val the new value
     */
    public synchronized void setValue(long val) {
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
    public void increment(long value) {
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
    public void subtract(long value) {
        this.rekey();
        this.maskedValue -= value;
        this.checksum -= value;
    }

    /** The names most callers use for getValue, setValue and increment. */
    public void set(long val) {
        setValue(val);
    }

    public void add(long value) {
        increment(value);
    }

    public long get() {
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
