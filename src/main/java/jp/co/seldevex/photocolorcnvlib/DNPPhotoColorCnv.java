/*
 * Converts a buffer of 3-byte pixels in place through a 33×33×33 lookup table with three outputs
 * per node, using tetrahedral interpolation. The table bytes are first unpacked into doubles on a
 * 0–255 scale. Each row is then walked pixel by pixel, and each result is clamped, rounded and
 * written back into the same three bytes. Any row padding is zeroed, and the method returns true.
 */
package jp.co.seldevex.photocolorcnvlib;

public class DNPPhotoColorCnv {
	public static boolean ColorConvert(int Width, int  Height, byte[] Pixel, byte[] TableData, boolean Streach){
		int i, j, k;
		int DestLine;
		int Addcount;
		int Pix_Hosei;
		int Pos;
		int Offset;
		int NextOffset;
		int Row;
		int NextRow;
		int I;
		int J;
		int K;
		int Grid;
		double[][] Table = new double[3][35937];

		// Each grid node takes 6 bytes: three little-endian 16-bit values, each scaled from
		// 0–65535 down to 0–255, so TableData must hold at least 35937*6 = 215622 bytes.
		for (Pix_Hosei = 0, i = 0; i < 33 * 33 * 33; i++, Pix_Hosei += 6) {
			Table[0][i] = ((((int)TableData[Pix_Hosei + 0] & 0xff)) + (((int)TableData[Pix_Hosei + 1] & 0xff) << 8)) * 255 / 65535D;
			Table[1][i] = ((((int)TableData[Pix_Hosei + 2] & 0xff)) + (((int)TableData[Pix_Hosei + 3] & 0xff) << 8)) * 255 / 65535D;
			Table[2][i] = ((((int)TableData[Pix_Hosei + 4] & 0xff)) + (((int)TableData[Pix_Hosei + 5] & 0xff) << 8)) * 255 / 65535D;
		}

		DestLine = 0;
		// With Streach set, each row is padded to a multiple of 4 bytes; for example, Width 5
		// gives 15 bytes, 15 % 4 = 3, so one padding byte follows.
		if (Streach) {
			Addcount = Width * 3;
			DestLine = Addcount % 4;
			if (DestLine == 0)
				DestLine = 0;
			else
				DestLine = 4 - DestLine;
		} else {
			DestLine = 0;
		}

		for (j = 0; j < Height; j++) {
			Pos = j * ((3 * Width) + DestLine);
			for (i = 0; i < Width; i++) {
				int RIndex = Pos + 0;
				int GIndex = Pos + 1;
				int BIndex = Pos + 2;

				// The top 5 bits select the grid cell (0–31), so the neighbouring node at index+1
				// stays within the 33 nodes on each axis.
				I = (int)(Pixel[BIndex] & 0xff)  >> 3;
				J = (int)(Pixel[GIndex] & 0xff)  >> 3;
				K = (int)(Pixel[RIndex] & 0xff)  >> 3;

				// This is the position inside the cell on a 0–8 scale, which is later multiplied
				// by 0.125. For example, byte 0x0B gives I=1 and 3+1=4, a weight of 0.5; in cell
				// 0, low bits 7 stretch to 8.
				double Dxd = I == 0 ? ((Pixel[BIndex] & 0x7) << 3) / 7.0D : (Pixel[BIndex] & 0x7) + 1D;
				double Dyd = J == 0 ? ((Pixel[GIndex] & 0x7) << 3) / 7.0D : (Pixel[GIndex] & 0x7) + 1D;
				double Dzd = K == 0 ? ((Pixel[RIndex] & 0x7) << 3) / 7.0D : (Pixel[RIndex] & 0x7) + 1D;

				// Ordering the low 3 bits picks the tetrahedron; because the three comparisons are
				// transitive, the value 1 cannot arise.
				Grid = 0;
				if ((Pixel[BIndex] & 0x7) > (Pixel[GIndex] & 0x7))
					Grid |= 0x4;
				if ((Pixel[GIndex] & 0x7) > (Pixel[RIndex] & 0x7))
					Grid |= 0x2;
				if ((Pixel[BIndex] & 0x7) > (Pixel[RIndex] & 0x7))
					Grid |= 0x1;

				Offset = K * 33 * 33;
				NextOffset = (K + 1) * 33 * 33;
				Row = J * 33;
				NextRow = (J + 1) * 33;

				double Color[] = new double[3];

				for (k = 0; k < 3; k++) {
					// Tetrahedral interpolation on the 33x33x33 grid; Grid selects the tetrahedron
					switch (Grid) {
					case 0:
						Color[k] = ((Table[k][I + NextRow + NextOffset] - Table[k][I + Row + NextOffset]) * Dyd
								+ ((Table[k][I + 1 + NextRow + NextOffset] - Table[k][I + NextRow + NextOffset]) * Dxd
								+ (Table[k][I + Row + NextOffset] - Table[k][I + Row + Offset]) * Dzd)) * 0.125
								+ Table[k][I + Row + Offset];
						break;
					case 2:
						Color[k] = ((Table[k][I + NextRow + Offset] - Table[k][I + Row + Offset]) * Dyd
								+ ((Table[k][I + 1 + NextRow + NextOffset] - Table[k][I + NextRow + NextOffset]) * Dxd
								+ (Table[k][I + NextRow + NextOffset] - Table[k][I + NextRow + Offset]) * Dzd)) * 0.125
								+ Table[k][I + Row + Offset];
						break;
					case 3:
						Color[k] = ((Table[k][I + NextRow + Offset] - Table[k][I + Row + Offset]) * Dyd
								+ ((Table[k][I + 1 + NextRow + Offset] - Table[k][I + NextRow + Offset]) * Dxd
								+ (Table[k][I + 1 + NextRow + NextOffset] - Table[k][I + 1 + NextRow + Offset]) * Dzd)) * 0.125
								+ Table[k][I + Row + Offset];
						break;
					case 4:
						Color[k] = ((Table[k][I + 1 + NextRow + NextOffset] - Table[k][I + 1 + Row + NextOffset]) * Dyd
								+ ((Table[k][I + 1 + Row + NextOffset] - Table[k][I + Row + NextOffset]) * Dxd
								+ (Table[k][I + Row + NextOffset] - Table[k][I + Row + Offset]) * Dzd)) * 0.125
								+ Table[k][I + Row + Offset];
						break;
					case 5:
						Color[k] = ((Table[k][I + 1 + NextRow + NextOffset] - Table[k][I + 1 + Row + NextOffset]) * Dyd
								+ ((Table[k][I + 1 + Row + Offset] - Table[k][I + Row + Offset]) * Dxd
								+ (Table[k][I + 1 + Row + NextOffset] - Table[k][I + 1 + Row + Offset]) * Dzd)) * 0.125
								+ Table[k][I + Row + Offset];
						break;
					case 6:
						// Non Use...
						break;
					case 7:
						Color[k] = ((Table[k][I + 1 + NextRow + Offset] - Table[k][I + 1 + Row + Offset]) * Dyd
								+ ((Table[k][I + 1 + Row + Offset] - Table[k][I + Row + Offset]) * Dxd
								+ (Table[k][I + 1 + NextRow + NextOffset] - Table[k][I + 1 + NextRow + Offset]) * Dzd)) * 0.125
								+ Table[k][I + Row + Offset];
						break;
					default:
						Color[k] = 0;
						break;
					}
					// Clamping keeps the rounded value within 0–255, so the byte cast stores it
					// unsigned and it is read back with & 0xff.
					if (Color[k] < 0)
						Color[k] = 0;
					else if (Color[k] > 0xff)
						Color[k] = 0xff;
				}
				Pixel[BIndex] = (byte)(Color[0] + 0.5);
				Pixel[GIndex] = (byte)(Color[1] + 0.5);
				Pixel[RIndex] = (byte)(Color[2] + 0.5);
				Pos += 3;
			}
			// After the pixel loop, Pos points just past the row's last pixel, at its padding
			// bytes.
			for (k = 0; k < DestLine; k++)
				Pixel[Pos + k] = 0;
		}
		return true;
	}

}
