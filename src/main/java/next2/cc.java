package next2;

import next5.kb;

public interface cc {
	kb instance = new kb();
}
