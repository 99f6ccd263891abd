/**
 * Single-method callback that is given a Background and a UnitSpec to act on.
 */
public interface ActionListener {

	void perform(Background background, UnitSpec dataProvider);
}
