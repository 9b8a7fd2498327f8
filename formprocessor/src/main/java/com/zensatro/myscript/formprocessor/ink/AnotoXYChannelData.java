package com.zensatro.myscript.formprocessor.ink;

/**
 * Anoto coordinates channel data. The Anoto coordinates channel data represents a native implementation of the Anoto
 * drawing surface 8th of millimeters coordinates channel data in a 16-bit signed integer. This allows to optimize X or
 * Y channel data storage in a list of strokes.
 */
class AnotoXYChannelData extends IntegerChannelDataAsShorts {

    /**
     * Constructs an Anoto coordinates channel data.
     */
    public AnotoXYChannelData() {
        // don't do anything
    }

    @Override
    public void set(final int index, final float decimalValue) throws IndexOutOfBoundsException {

        // check index
        if (index < 0 || index >= getLength()) {
            throw new IndexOutOfBoundsException();
        }

        // convert float value in mm to 8th of mm as an integer raw value
        final float eigthsOfMillimeters = decimalValue * 8;
        // Rounds to the nearest eighth of a millimetre. For example, 12.3 mm becomes 98.4 and is
        // stored as raw 98, which reads back as 12.25 mm.
        set_(index, Math.round(eigthsOfMillimeters));

    }

    @Override
    public void set(final int index, final long integerValue) throws IndexOutOfBoundsException {
        // check index
        if (index < 0 || index >= getLength()) {
            throw new IndexOutOfBoundsException();
        }
        // An integer input is taken as whole millimetres and scaled to eighths without rounding.
        // For example, 5 is stored as raw 40.
        set_(index, integerValue * 8);
    }

    @Override
    public void set(final int index, final boolean booleanValue) throws IndexOutOfBoundsException {
        // check index
        if (index < 0 || index >= getLength()) {
            throw new IndexOutOfBoundsException();
        }
        // Booleans are stored unscaled, so a stored true is raw 1, which is one eighth of a
        // millimetre.
        set_(index, booleanValue ? 1 : 0);
    }

    @Override
    public float getAsDecimal(final int index) throws IndexOutOfBoundsException {

        // check index
        if (index < 0 || index >= getLength()) {
            throw new IndexOutOfBoundsException();
        }

        // convert an integer raw value in 8th of mm into a decimal float value in mm
        return 0.125F * get_(index);

    }

    @Override
    public long getAsInteger(final int index) throws IndexOutOfBoundsException {
        // check index
        if (index < 0 || index >= getLength()) {
            throw new IndexOutOfBoundsException();
        }
        // Converts to millimetres and then rounds, with halves going up. For example, raw 98 gives
        // 12.25, which rounds to 12, and raw 100 gives 12.5, which rounds to 13.
        return Math.round(0.125F * get_(index));
    }

    @Override
    public boolean getAsBoolean(final int index) throws IndexOutOfBoundsException {

        // check index
        if (index < 0 || index >= getLength()) {
            throw new IndexOutOfBoundsException();
        }

        // zero is false, another value is true
        return get_(index) != 0;
    }

    /**
     * Copy constructor used only by cloneChannelData.
     */
    protected AnotoXYChannelData(final AnotoXYChannelData data) {
        super(data);
    }

    @Override
    ChannelData cloneChannelData() {
        return new AnotoXYChannelData(this);
    }
}
