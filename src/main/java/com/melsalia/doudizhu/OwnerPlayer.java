/*
 * Holds one player's game state as public fields, and the constructor sizes every array up front
 * so callers index into them without allocating. Each Card array gets 21 preallocated Card
 * objects, so its slots are never null after construction.
 */
package com.melsalia.doudizhu;

public class OwnerPlayer {
	/**
	 * Links this player to another so that players can form a chain; the constructor leaves it
	 * null.
	 */
	public OwnerPlayer next;
	public int SendCardNum;
	public int HandOutNum;
	public boolean Alert;
	public boolean AskMore;
	public boolean Pass;
	public boolean FightOwner;
	public int BigType;
	public int BombNum;
	public int CardNum;
	public int PlayNum;
	public int QuitNum;
	public int PlayCardNum;
	public int PlayMin; 
	public int BestNum;
	public int ThreeType;
	public int ThreeNum;
	public int ThreeLineNum;
	public int PairLineNum;
	public int SingleNum;
	public int SingleLineNum;
	public int PlayType;
	public int JoinType;
	public boolean SendCard[];
	boolean isReady;
	boolean isFinished;
	public Card Card[];
	public Card OverCard[];
	public int OverCardNum;
	public Card PlayedCard[];
	public boolean ShowPlayedCard[];
	public int PairNum;
	public Card SendedCard[];
	public int SendedCardNum;
	public Card GiveCard[];
	public int GiveCardNum;

	public int Score;
	public int CurrScore;
	public boolean DrawCard[];
	public boolean ShowCard[];

	public boolean PlayCard[];

	public int m_nPassCount;
	public int m_nLastType;
	public int leftnum;
	public String m_sName;
	public String Name;
	public int FaceId;
	 
	public int Pair[]; // 保存牌的索引
	public int Three[]; // 保存牌的索引
	public int Bomb[]; // 保存牌的索引
	public SingleCard Single[]; // 保存牌的索引
	public CardLine SingleLine[]; // 保存牌的索引
	public CardLine PairLine[]; // 保存牌的索引
	public CardLine ThreeLine[]; // 保存牌的索引
	public boolean Joker[];

	public int Supper;
	public boolean bDao;
	public boolean bSelectDao;

	public OwnerPlayer() { 
		Card = new Card[21];
		OverCard = new Card[21];
		PlayedCard = new Card[21];
		SendedCard = new Card[21];
		GiveCard = new Card[21];
		ShowPlayedCard= new boolean[21];
		// Each player starts with a Score of 100 and a CurrScore of 0.
		Score = 100;
		CurrScore = 0;
		for(int i = 0; i < 21; i++)
		{
			Card[i] = new Card();
			OverCard[i] = new Card();
			PlayedCard[i] = new Card();
			SendedCard[i]= new Card();
			GiveCard[i] = new Card();
		}
		
		// ShowCard, DrawCard, PlayCard and, below, SendCard each hold 21 flags, one per card slot,
		// and all start false.
		ShowCard = new boolean[21];
		DrawCard = new boolean[21];
		PlayCard = new boolean[21];
		
		// Pair, Three and Bomb get 11, 7 and 6 slots, and their elements start at 0.
		Pair = new int[11];
		Three = new int[7];
		Bomb = new int[6];
		
		Single = new SingleCard[21];
		for(int i=0;i<21;i++)
		{
			Single[i] = new SingleCard();
		}
		
		Joker = new boolean[3];
		
		// SingleLine has five slots while PairLine and ThreeLine have four; the loop fills the
		// first four of each.
		SingleLine = new CardLine[5];
		PairLine = new CardLine[4];
		ThreeLine = new CardLine[4];
		for(int i=0;i<4;i++)
		{
			SingleLine[i] = new CardLine();
			PairLine[i] = new CardLine();
			ThreeLine[i] = new CardLine();
		}
		// The fifth SingleLine slot lies outside the loop's range, so it is filled here to keep
		// every slot non-null.
		SingleLine[4] = new CardLine();
		
		SendCard = new boolean[21];
        
	}

}
