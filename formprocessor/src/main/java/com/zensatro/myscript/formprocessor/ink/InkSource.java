/*
 * Holds three optional device strings and compares them by value, so equal sources can share one
 * entry in the serializer's source table. Its binary form is an int of presence bits followed by
 * only the strings that are present, in a fixed order that read and write must keep.
 */
package com.zensatro.myscript.formprocessor.ink;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/***************************************
 * InkSource
 * 
 * Class holding information about the device used to create the ink.
 **************************************/
public final class InkSource {
	private final String manufacturer;
	private final String model;
	private final String serialNumber;

	/**
	 * Instantiates a new ink source.
	 * 
	 * @param manufacturer
	 *            Manufacturer's name.
	 * @param model
	 *            Model of the device.
	 * @param serialNumber
	 *            Serial number of the device.
	 */
	public InkSource(final String manufacturer, final String model, final String serialNumber) {
		super();

		this.manufacturer = manufacturer;
		this.model = model;
		this.serialNumber = serialNumber;
	}

	/**
	 * Getter for the manufacturer.
	 * 
	 * @return Manufacturer's name.
	 */
	public final String getManufacturer() {
		return manufacturer;
	}

	/**
	 * Getter for the model.
	 * 
	 * @return Model of the device.
	 */
	public final String getModel() {
		return model;
	}

	/**
	 * Getter for the serial number.
	 * 
	 * @return Serial number of the device.
	 */
	public final String getSerialNumber() {
		return serialNumber;
	}

	@Override
	public final String toString() {
		// Joins only the non-null parts: manufacturer "M", model null and serial "7" give "M (7)",
		// and a serial alone gives "7".
		final StringBuilder stringBuilder = new StringBuilder();

		if (manufacturer != null) {
			stringBuilder.append(manufacturer);
		}
		if (model != null) {
			if (stringBuilder.length() > 0) {
				stringBuilder.append(' ');
			}
			stringBuilder.append(model);
		}

		if (serialNumber != null) {
			if (stringBuilder.length() > 0) {
				stringBuilder.append(" (");
				stringBuilder.append(serialNumber);
				stringBuilder.append(')');
			} else {
				stringBuilder.append(serialNumber);
			}
		}

		return stringBuilder.toString();
	}

	@Override
	public final boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof InkSource)) {
			return false;
		}

		final InkSource other = (InkSource) obj;
		// Each field matches when both are null or both are non-null and equal; any other pairing
		// makes the sources unequal.
		if (manufacturer == null) {
			if (other.manufacturer != null) {
				return false;
			}
		} else if (other.manufacturer == null) {
			return false;
		} else if (!manufacturer.equals(other.manufacturer)) {
			return false;
		}
		if (model == null) {
			if (other.model != null) {
				return false;
			}
		} else if (other.model == null) {
			return false;
		} else if (!model.equals(other.model)) {
			return false;
		}
		if (serialNumber == null) {
			if (other.serialNumber != null) {
				return false;
			}
		} else if (other.serialNumber == null) {
			return false;
		} else if (!serialNumber.equals(other.serialNumber)) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		// Mixes the fields with the factor 31 and treats null as 0, so equal sources get equal
		// hashes; all three null gives 29791.
		int hash = 1;
		hash = 31 * hash + ((manufacturer == null) ? 0 : manufacturer.hashCode());
		hash = 31 * hash + ((model == null) ? 0 : model.hashCode());
		hash = 31 * hash + ((serialNumber == null) ? 0 : serialNumber.hashCode());

		return hash;
	}

	static final InkSource read(final DataInputStream inputStream) throws IOException {
		// Bits 1, 2 and 4 mark manufacturer, model and serial; cleared bits read no string and
		// leave the field null.
		final int flags = inputStream.readInt();
		final String manufacturer = ((flags & 0x00000001) == 0) ? null : inputStream.readUTF();
		final String model = ((flags & 0x00000002) == 0) ? null : inputStream.readUTF();
		final String serialNumber = ((flags & 0x00000004) == 0) ? null : inputStream.readUTF();

		return new InkSource(manufacturer, model, serialNumber);
	}

	final void write(final DataOutputStream outputStream) throws IOException {
		// With manufacturer and serial set and model null, the flags become 5 and two modified
		// UTF-8 strings follow.
		int flags = 0x00000000;
		if (manufacturer != null) {
			flags |= 0x00000001;
		}
		if (model != null) {
			flags |= 0x00000002;
		}
		if (serialNumber != null) {
			flags |= 0x00000004;
		}
		// The flags go first so the reader can tell which strings follow before reading them.
		outputStream.writeInt(flags);
		if (manufacturer != null) {
			outputStream.writeUTF(manufacturer);
		}
		if (model != null) {
			outputStream.writeUTF(model);
		}
		if (serialNumber != null) {
			outputStream.writeUTF(serialNumber);
		}
	}
}
