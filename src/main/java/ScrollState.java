/**
 * Holds two scroll offsets, a scroll limit, a mode byte and a dirty flag, all read and written
 * through static methods that take the instance first; each setter returns the value it stored.
 * The offsets are shorts, so addScrollY and addScrollX wrap; for example, 32760 + 10 gives -32766.
 * resetScrollY always sets scrollY to 0 and returns 0. Outside code builds instances with the
 * no-argument constructor.
 */
class ScrollState {
   private short scrollY;
   private short scrollX;
   private short scrollLimit;
   private byte mode;
   private boolean dirty;

   private ScrollState(byte unused) {
   }

   static boolean isDirty(ScrollState state) {
      return state.dirty;
   }

   static short getScrollY(ScrollState state) {
      return state.scrollY;
   }

   static short getScrollLimit(ScrollState state) {
      return state.scrollLimit;
   }

   static short addScrollY(ScrollState state, int amount) {
      return state.scrollY = (short)(state.scrollY + amount);
   }

   static short addScrollX(ScrollState state, int amount) {
      return state.scrollX = (short)(state.scrollX + amount);
   }

   static byte setMode(ScrollState state, byte mode) {
      state.mode = mode;
      return mode;
   }

   static short getScrollX(ScrollState state) {
      return state.scrollX;
   }

   static byte getMode(ScrollState state) {
      return state.mode;
   }

   static boolean setDirty(ScrollState state, boolean dirty) {
      state.dirty = dirty;
      return dirty;
   }

   static short setScrollX(ScrollState state, short value) {
      state.scrollX = value;
      return value;
   }

   static short setScrollLimit(ScrollState state, short value) {
      state.scrollLimit = value;
      return value;
   }

   static short resetScrollY(ScrollState state, short value) {
      state.scrollY = 0;
      return 0;
   }

   ScrollState() {
      this((byte)0);
   }
}
