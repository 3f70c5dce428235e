package next2;

import next5.kb;

public interface Globals {
	kb instance = new kb();
}
