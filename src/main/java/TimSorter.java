/**
 * Stable in-place TimSort of Sprite arrays by bottom edge (y plus height). Ranges shorter than 32
 * go straight to binary insertion sort. Longer ranges are split into natural runs, each stretched
 * to a minimum length and pushed onto a run stack that mergeCollapse keeps balanced.
 * mergeForceCollapse finally merges what is left. Merges use galloping search and a scratch
 * buffer, both held by a static sorter instance that each long sort replaces.
 */
public final class TimSorter {

	private final Sprite[] array;
	/**
	 * A merge switches to galloping after this many consecutive wins by one run. The value adapts
	 * during each merge and is stored back as at least 1.
	 */
	private int minGallop = 7;
	private Sprite[] tmp;
	private int stackSize = 0;
	private final int[] runBase;
	private final int[] runLen;
	private static TimSorter sorter;

	private TimSorter(Sprite[] a) {
		this.array = a;
		int len = a.length;
		// The initial buffer is half the array, capped at 256 slots, so 100 sprites give 50 slots.
		// ensureTmp grows it when a merge needs more.
		this.tmp = new Sprite[len < 512 ? len >>> 1 : 256];
		// The pending-run stack depth is chosen from the array length. 200 sprites give 10
		// entries.
		int stackLen = (len < 120 ? 5 : (len < 1542 ? 10 : (len < 119151 ? 19 : 40)));
		this.runBase = new int[stackLen];
		this.runLen = new int[stackLen];
	}

	public static void sort(Sprite[] array, int fromIndex, int toIndex) {
		rangeCheck(array.length, 0, toIndex);
		int nRemaining;
		// Fewer than 2 elements are already sorted.
		if ((nRemaining = toIndex) < 2) {
			return;
		}
		// For a short range, the leading run is found and binary insertion extends it over the
		// rest, with no merging.
		if (nRemaining < 32) {
			int initRunLen = countRunAndMakeAscending(array, 0, toIndex);
			binaryInsertionSort(array, 0, toIndex, initRunLen);
			return;
		}
		sorter = new TimSorter(array);
		int minRun = minRunLength(nRemaining);
		do {
			int runLen;
			// A run shorter than minRun is lengthened by insertion sort up to minRun, or up to the
			// end of the range if fewer elements remain.
			if ((runLen = countRunAndMakeAscending(array, fromIndex, toIndex)) < minRun) {
				int force = nRemaining <= minRun ? nRemaining : minRun;
				binaryInsertionSort(array, fromIndex, fromIndex + force, fromIndex + runLen);
				runLen = force;
			}
			// The run is pushed, and mergeCollapse restores the stack rules before the next run is
			// scanned.
			sorter.runBase[sorter.stackSize] = fromIndex;
			sorter.runLen[sorter.stackSize] = runLen;
			sorter.stackSize++;
			sorter.mergeCollapse();
			fromIndex += runLen;
			nRemaining -= runLen;
		} while (nRemaining != 0);
		sorter.mergeForceCollapse();
	}

	// sprites are ordered by their bottom edge
	private static int sortKey(Sprite s) {
		return s.y + s.height;
	}

	/**
	 * Sorts a[lo..hi) on the assumption that a[lo..start) is already sorted. The binary search
	 * finds the first slot whose key is greater than the pivot, so equal keys keep their order.
	 * Case 2 falls through into case 1 to shift two elements, and longer shifts use arraycopy.
	 */
	private static void binaryInsertionSort(Sprite[] a, int lo, int hi, int start) {
		if (start == lo) {
			++start;
		}
		for (; start < hi; ++start) {
			Sprite pivot = a[start];
			int left = lo;
			int right = start;
			while (left < right) {
				int mid = left + right >>> 1;
				if (sortKey(pivot) < sortKey(a[mid])) {
					right = mid;
					continue;
				}
				left = mid + 1;
			}
			int n;
			switch (n = start - left) {
				case 2: {
					a[left + 2] = a[left + 1];
				}
				case 1: {
					a[left + 1] = a[left];
					break;
				}
				default: {
					System.arraycopy(a, left, a, left + 1, n);
					break;
				}
			}
			a[left] = pivot;
		}
	}

	/**
	 * Returns the length of the run that starts at lo. A strictly descending run is reversed in
	 * place. Strictness means equal keys are never swapped, which keeps the sort stable. Keys
	 * 5,3,1,4 give the run 5,3,1, reversed to 1,3,5, with length 3.
	 */
	private static int countRunAndMakeAscending(Sprite[] x, int lo, int hi) {
		int runHi;
		if ((runHi = lo + 1) == hi) {
			return 1;
		}
		if (sortKey(x[runHi++]) < sortKey(x[lo])) {
			for (; runHi < hi && sortKey(x[runHi]) < sortKey(x[runHi - 1]); ++runHi) {
			}
			int end = runHi;
			int begin = lo;
			--end;
			while (begin < end) {
				Sprite tmpSprite = x[begin];
				x[begin++] = x[end];
				x[end--] = tmpSprite;
			}
		} else {
			for (; runHi < hi && sortKey(x[runHi]) >= sortKey(x[runHi - 1]); ++runHi) {
			}
		}
		return runHi - lo;
	}

	/**
	 * Halves n until it is below 32 and adds 1 if any bit shifted out was set. 100 gives 25, and
	 * 101 gives 26.
	 */
	private static int minRunLength(int n) {
		int r = 0;
		while (n >= 32) {
			r |= n & 0x1;
			n >>= 1;
		}
		return n + r;
	}

	/**
	 * Merges until the top three runs satisfy A > B + C and B > C, with A the deepest. When A <= B
	 * + C, B is merged with the smaller of A and C. For lengths 30, 20, 15, the B and C runs merge
	 * into 35; then 30 <= 35 merges the remaining pair.
	 */
	private void mergeCollapse() {
		while (this.stackSize > 1) {
			int n;
			if ((n = this.stackSize - 2) > 0 && this.runLen[n - 1] <= this.runLen[n] + this.runLen[n + 1]) {
				if (this.runLen[n - 1] < this.runLen[n + 1]) {
					--n;
				}
				this.mergeAt(n);
				continue;
			}
			if (this.runLen[n] <= this.runLen[n + 1]) {
				this.mergeAt(n);
				continue;
			}
			break;
		}
	}

	/**
	 * Merges every run down to one. Each step merges B with the smaller of its neighbours.
	 */
	private void mergeForceCollapse() {
		while (this.stackSize > 1) {
			int n;
			if ((n = this.stackSize - 2) > 0 && this.runLen[n - 1] < this.runLen[n + 1]) {
				--n;
			}
			this.mergeAt(n);
		}
	}

	/**
	 * Merges the adjacent runs i and i+1. The stack is updated first. If the merged runs were
	 * second and third from the top, the top run slides down one slot.
	 */
	private void mergeAt(int i) {
		int base1 = this.runBase[i];
		int len1 = this.runLen[i];
		int base2 = this.runBase[i + 1];
		int len2 = this.runLen[i + 1];
		this.runLen[i] = len1 + len2;
		if (i == this.stackSize - 3) {
			this.runBase[i + 1] = this.runBase[i + 2];
			this.runLen[i + 1] = this.runLen[i + 2];
		}
		--this.stackSize;
		// Elements of run 1 not greater than run 2's first element are already in place. Elements
		// of run 2 not less than run 1's last element are also in place. Both ends are trimmed
		// before anything is copied.
		int k = gallopRight(this.array[base2], this.array, base1, len1, 0);
		base1 += k;
		if ((len1 -= k) == 0) {
			return;
		}
		if ((len2 = gallopLeft(this.array[base1 + len1 - 1], this.array, base2, len2, len2 - 1)) == 0) {
			return;
		}
		// The shorter run is copied to the buffer. This side merges from the left and mergeHi
		// merges from the right, so the buffer only ever holds the shorter run.
		if (len1 <= len2) {
			Sprite[] arr = this.array;
			Sprite[] buf = this.ensureTmp(len1);
			System.arraycopy(arr, base1, buf, 0, len1);
			int bufIdx = 0;
			int srcB = base2 + 1;
			int dst = base1 + 1;
			// After trimming, run 2's first element is smaller than run 1's first, so it is placed
			// first.
			arr[base1] = arr[base2];
			if (--len2 == 0) {
				System.arraycopy(buf, 0, arr, dst, len1);
				return;
			}
			// After trimming, a lone remaining run-1 element is greater than all of run 2. Run 2
			// is moved down and that element goes last.
			if (len1 == 1) {
				System.arraycopy(arr, srcB, arr, dst, len2);
				arr[dst + len2] = buf[0];
				return;
			}
			int minGal = this.minGallop;
			merging: while (true) {
				int countA = 0;
				int countB = 0;
				// One-at-a-time merge in which ties take from the buffer, keeping run 1 first.
				// Only one counter is non-zero at a time, so the OR is that side's count of
				// consecutive wins.
				do {
					if (sortKey(arr[srcB]) < sortKey(buf[bufIdx])) {
						arr[dst++] = arr[srcB++];
						++countB;
						countA = 0;
						if (--len2 == 0) break merging;
					} else {
						arr[dst++] = buf[bufIdx++];
						++countA;
						countB = 0;
						if (--len1 == 1) break merging;
					}
				} while ((countA | countB) < minGal);
				// Galloping finds how many buffer elements precede the next run-2 element and
				// copies them as a block, then does the same the other way. Each round lowers
				// minGal. When neither block reaches 7, the merge returns to single steps with
				// minGal raised by 2.
				while (true) {
					int k1;
					if ((k1 = gallopRight(arr[srcB], buf, bufIdx, len1, 0)) != 0) {
						System.arraycopy(buf, bufIdx, arr, dst, k1);
						bufIdx += k1;
						len1 -= k1;
						dst += k1;
						if (len1 <= 1) break merging;
					}
					arr[dst++] = arr[srcB++];
					if (--len2 == 0) break merging;
					int k2;
					if ((k2 = gallopLeft(buf[bufIdx], arr, srcB, len2, 0)) != 0) {
						System.arraycopy(arr, srcB, arr, dst, k2);
						srcB += k2;
						len2 -= k2;
						dst += k2;
						if (len2 == 0) break merging;
					}
					arr[dst++] = buf[bufIdx++];
					if (--len1 == 1) break merging;
					--minGal;
					if (!(k1 >= 7 | k2 >= 7)) {
						minGal = (minGal < 0 ? 0 : minGal) + 2;
						continue merging;
					}
				}
			}
			// The adapted threshold is kept for the next merge. A single leftover run-1 element
			// goes after run 2's remainder, and a longer leftover is copied in bulk. A leftover of
			// zero means the ordering was inconsistent.
			this.minGallop = minGal < 1 ? 1 : minGal;
			if (len1 == 1) {
				System.arraycopy(arr, srcB, arr, dst, len2);
				arr[dst + len2] = buf[bufIdx];
			} else if (len1 == 0) {
				throw new IllegalArgumentException(
						"Comparison method violates its general contract!");
			} else {
				System.arraycopy(buf, bufIdx, arr, dst, len1);
			}
		} else {
			this.mergeHi(base1, len1, base2, len2);
		}
	}

	/**
	 * Returns the count of elements in a[base..base+len) whose key is smaller than key, which is
	 * the slot before any equal keys. It probes from hint at offsets 1, 3, 7, 15 and so on until
	 * the slot is bracketed, then binary searches inside that range. Keys 1,2,2,5 with key 2 give
	 * 1.
	 */
	private static int gallopLeft(Sprite key, Sprite[] a, int base, int len, int hint) {
		int lastOfs = 0;
		int ofs = 1;
		int lo;
		int hi;
		if (sortKey(key) > sortKey(a[base + hint])) {
			int maxOfs = len - hint;
			while (ofs < maxOfs && sortKey(key) > sortKey(a[base + hint + ofs])) {
				lastOfs = ofs;
				if ((ofs = (ofs << 1) + 1) <= 0) {
					ofs = maxOfs;
				}
			}
			if (ofs > maxOfs) {
				ofs = maxOfs;
			}
			lastOfs += hint;
			lo = lastOfs + 1;
			hi = ofs += hint;
		} else {
			int maxOfs = hint + 1;
			while (ofs < maxOfs && sortKey(key) <= sortKey(a[base + hint - ofs])) {
				lastOfs = ofs;
				if ((ofs = (ofs << 1) + 1) <= 0) {
					ofs = maxOfs;
				}
			}
			if (ofs > maxOfs) {
				ofs = maxOfs;
			}
			int tmp = lastOfs;
			lastOfs = hint - ofs;
			lo = lastOfs + 1;
			hi = hint - tmp;
		}
		while (lo < hi) {
			int m = lo + (hi - lo >>> 1);
			if (sortKey(key) > sortKey(a[base + m])) {
				lo = m + 1;
				continue;
			}
			hi = m;
		}
		return hi;
	}

	/**
	 * Returns the count of elements whose key is not greater than key, which is the slot after any
	 * equal keys. Keys 1,2,2,5 with key 2 give 3.
	 */
	private static int gallopRight(Sprite key, Sprite[] a, int base, int len, int hint) {
		int ofs = 1;
		int lastOfs = 0;
		int lo;
		int hi;
		if (sortKey(key) < sortKey(a[base + hint])) {
			int maxOfs = hint + 1;
			while (ofs < maxOfs && sortKey(key) < sortKey(a[base + hint - ofs])) {
				lastOfs = ofs;
				if ((ofs = (ofs << 1) + 1) <= 0) {
					ofs = maxOfs;
				}
			}
			if (ofs > maxOfs) {
				ofs = maxOfs;
			}
			int tmp = lastOfs;
			lastOfs = hint - ofs;
			lo = lastOfs + 1;
			hi = hint - tmp;
		} else {
			int maxOfs = len - hint;
			while (ofs < maxOfs && sortKey(key) >= sortKey(a[base + hint + ofs])) {
				lastOfs = ofs;
				if ((ofs = (ofs << 1) + 1) <= 0) {
					ofs = maxOfs;
				}
			}
			if (ofs > maxOfs) {
				ofs = maxOfs;
			}
			lastOfs += hint;
			lo = lastOfs + 1;
			hi = ofs += hint;
		}
		while (lo < hi) {
			int m = lo + (hi - lo >>> 1);
			if (sortKey(key) < sortKey(a[base + m])) {
				hi = m;
				continue;
			}
			lo = m + 1;
		}
		return hi;
	}

	/**
	 * Mirror merge for when run 2 is shorter. Run 2 goes into the buffer, and both runs are
	 * consumed from their ends, writing down from the top of run 2's slot. Ties take the buffer
	 * element, so run 2 stays after equal run-1 keys.
	 */
	private void mergeHi(int base1, int len1, int base2, int len2) {
		Sprite[] arr = this.array;
		Sprite[] buf = this.ensureTmp(len2);
		System.arraycopy(arr, base2, buf, 0, len2);
		int cursorA = base1 + len1 - 1;
		int lastB = len2 - 1;
		int dst = base2 + len2 - 1;
		// After trimming, run 1's last element is greater than all of run 2, so it is written to
		// the very end.
		arr[dst--] = arr[cursorA--];
		if (--len1 == 0) {
			System.arraycopy(buf, 0, arr, dst - lastB, len2);
			return;
		}
		// A lone buffer element is run 2's first, which is smaller than all of run 1. Run 1 shifts
		// up as a block and that element goes in front of it.
		if (len2 == 1) {
			dst -= len1;
			cursorA -= len1;
			System.arraycopy(arr, cursorA + 1, arr, dst + 1, len1);
			arr[dst] = buf[lastB];
			return;
		}
		int minGal = this.minGallop;
		merging: while (true) {
			int countA = 0;
			int countB = 0;
			do {
				if (sortKey(buf[lastB]) < sortKey(arr[cursorA])) {
					arr[dst--] = arr[cursorA--];
					++countA;
					countB = 0;
					if (--len1 == 0) break merging;
				} else {
					arr[dst--] = buf[lastB--];
					++countB;
					countA = 0;
					if (--len2 == 1) break merging;
				}
			} while ((countA | countB) < minGal);
			while (true) {
				int k1;
				// k1 counts the run-1 elements greater than the buffer's current last element.
				// They move up as one block.
				if ((k1 = len1 - gallopRight(buf[lastB], arr, base1, len1, len1 - 1)) != 0) {
					dst -= k1;
					cursorA -= k1;
					len1 -= k1;
					System.arraycopy(arr, cursorA + 1, arr, dst + 1, k1);
					if (len1 == 0) break merging;
				}
				arr[dst--] = buf[lastB--];
				if (--len2 == 1) break merging;
				int k2;
				// k2 counts the buffer elements not less than run 1's current last element. They
				// are copied up as one block.
				if ((k2 = len2 - gallopLeft(arr[cursorA], buf, 0, len2, len2 - 1)) != 0) {
					dst -= k2;
					lastB -= k2;
					len2 -= k2;
					System.arraycopy(buf, lastB + 1, arr, dst + 1, k2);
					if (len2 <= 1) break merging;
				}
				arr[dst--] = arr[cursorA--];
				if (--len1 == 0) break merging;
				--minGal;
				if (!(k1 >= 7 | k2 >= 7)) {
					minGal = (minGal < 0 ? 0 : minGal) + 2;
					continue merging;
				}
			}
		}
		// After storing the threshold, a single leftover buffer element goes below the rest of run
		// 1, and a longer leftover is copied in bulk.
		this.minGallop = minGal < 1 ? 1 : minGal;
		if (len2 == 1) {
			dst -= len1;
			cursorA -= len1;
			System.arraycopy(arr, cursorA + 1, arr, dst + 1, len1);
			arr[dst] = buf[lastB];
		} else if (len2 == 0) {
			throw new IllegalArgumentException(
					"Comparison method violates its general contract!");
		} else {
			System.arraycopy(buf, 0, arr, dst - (len2 - 1), len2);
		}
	}

	/**
	 * Grows the buffer to the smallest power of two above len, capped at half the array length. A
	 * length of 100 smears to 127, and adding 1 gives 128. If the rounding overflows, len is used
	 * exactly.
	 */
	private Sprite[] ensureTmp(int len) {
		if (this.tmp.length < len) {
			int bits = len | len >> 1;
			bits |= bits >> 2;
			bits |= bits >> 4;
			bits |= bits >> 8;
			int newSize = bits | bits >> 16;
			newSize = ++newSize < 0 ? len : Math.min(newSize, this.array.length >>> 1);
			this.tmp = new Sprite[newSize];
		}
		return this.tmp;
	}

	/**
	 * Checks that the bounds are ordered and lie inside an array of length arrayLength.
	 */
	private static void rangeCheck(int arrayLength, int fromIndex, int toIndex) {
		if (fromIndex > toIndex) {
			throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");
		}
		if (fromIndex < 0) {
			throw new ArrayIndexOutOfBoundsException(fromIndex);
		}
		if (toIndex > arrayLength) {
			throw new ArrayIndexOutOfBoundsException(toIndex);
		}
	}
}
