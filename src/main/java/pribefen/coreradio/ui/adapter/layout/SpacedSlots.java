/*
 * Computes where evenly spaced slots fall among list positions. Slots start at the base offset,
 * where a negative offset counts as 0, and recur every step + 1 positions. So step 4 with offset 2
 * puts slots at positions 2, 7 and 12. Capacity caps how many slots may appear.
 */
package pribefen.coreradio.ui.adapter.layout;

public class SpacedSlots {
    private static final String tag = SpacedSlots.class.getSimpleName();

    protected int step;
    protected int capacity;
    protected int offset = 0;

    public int getStep() {
        return step;
    }

    public int countSlots(int totalElements, int data) {
        int slots;
        if (totalElements == 0 || getStep() == 0) {
            slots = 0;
        } else {
            // For example, step 4, offset 2 and data 20 give (20 - 2) / 4 + 1 = 5. That is then
            // clamped to totalElements and to capacity, so a capacity of 3 yields 3.
            slots = data > 0 && data >= getBaseOffset() + 1 ? (data - getBaseOffset()) / getStep() + 1 : 0;
            slots = Math.max(0, slots);
            slots = Math.min(totalElements, slots);
            slots = Math.min(slots, getCapacity());
        }
        return slots;
    }

    public int remainingAfter(int position, int totalElements, int data) {
        int slots = countSlots(totalElements, data);
        int slot = slotIndexOf(position);
        // Subtracts the number of slots at or before the position, capped by countSlots. A
        // position before the base offset has slot -1 and is returned unchanged.
        return position - Math.min(slot + 1, slots);
    }


    public void setStep(int step) {
        this.step = step;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isShown(int position, int data) {
        boolean shown = false;
        if (isSlotAligned(position)) {
            shown = isWithin(position, data);
        }
        return shown;
    }


    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public boolean isWithin(int position, int data) {
        boolean within = false;
        if (data != 0) {
            int slot = slotIndexOf(position);
            within = position >= getBaseOffset() && slot >= 0 && slot < getCapacity() && slot < data;
        }
        return within;
    }

    public int getBaseOffset() {
        return getOffset() > 0 ? getOffset() : 0;
    }

    public int slotIndexOf(int position) {
        return position >= getBaseOffset() ? (position - getBaseOffset()) / (getStep() + 1) : -1;
    }


    public boolean isSlotAligned(int position) {
        return (position - getBaseOffset()) % (getStep() + 1) == 0;
    }

}
