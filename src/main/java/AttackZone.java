public final class AttackZone {
	public short x;
	public short y;
	public short width;
	public short height;

	public TimedItem attack;

	public byte side;
	public byte kind;		// 0-3, selects which edge of the zone is tested
	public short damageDealt;

}
